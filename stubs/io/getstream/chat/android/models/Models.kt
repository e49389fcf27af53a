// Stand-in for the chat SDK's models: a channel, its members, a user.
package io.getstream.chat.android.models

data class User(val id: String, val name: String = "")

data class Member(val user: User)

data class Channel(val cid: String, val name: String = "", val members: List<Member> = emptyList())
