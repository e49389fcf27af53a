// Stand-in for the app's backend: a small HTTP server on loopback keeping its records in memory,
// seeded from data.json. Each list there is an endpoint: GET /<list> (?q= filters by name),
// GET /<list>/<uuid> (an empty uuid too), POST /<list> (new), POST or DELETE /<list>/<uuid>.
// Every answer is {"status": <HTTP code>, "message": ..., "data": ...}.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID

class BackendStub(port: Int = 0, dataFile: File = File("stubs/backend/data.json")) {
    val records: Map<String, MutableList<JsonObject>> = JsonParser.parseString(dataFile.readText()).asJsonObject
        .entrySet().associate { (name, list) -> name to list.asJsonArray.map { it.asJsonObject }.toMutableList() }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/").split('/')
        val list = records[path[0]]
        val uuid = path.getOrNull(1)
        val index = list?.indexOfFirst { it["uuid"]?.asString == uuid } ?: -1
        val body = exchange.requestBody.bufferedReader().readText()
        val (code, data) = when {
            list == null -> 404 to null
            uuid == null && exchange.requestMethod == "GET" -> 200 to JsonArray().also { found ->
                val q = exchange.requestURI.query?.removePrefix("q=").orEmpty()
                list.filter { it["name"]?.asString.orEmpty().contains(q, ignoreCase = true) }.forEach(found::add)
            }
            uuid == null && exchange.requestMethod == "POST" -> 200 to JsonParser.parseString(body).asJsonObject.also {
                if (!it.has("uuid")) it.addProperty("uuid", UUID.randomUUID().toString())
                list.add(it)
            }
            index < 0 -> 404 to null
            exchange.requestMethod == "POST" -> 200 to JsonParser.parseString(body).asJsonObject.also {
                it.addProperty("uuid", uuid)
                list[index] = it
            }
            exchange.requestMethod == "DELETE" -> 200 to list.removeAt(index)
            else -> 200 to list[index]
        }
        val message = if (code == 200) "OK" else "Not found: ${exchange.requestURI.path}"
        answer(exchange, code, message, data)
    }

    private fun answer(exchange: HttpExchange, code: Int, message: String, data: JsonElement?) {
        val bytes = Gson().toJson(mapOf("status" to code, "message" to message, "data" to data)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
