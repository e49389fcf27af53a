package com.valterel.kahunas.supportingFiles

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.valterel.kahunas.R

object Extensions {
    /** Gson that reads untyped numbers as Long where they are whole, else Double. */
    val gsonWithNumberPolicy: Gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

    fun Activity.showAlert(
        title: String?, message: String?,
        positiveText: String, positive: DialogInterface.OnClickListener,
        negativeText: String, negative: DialogInterface.OnClickListener,
    ) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setPositiveButton(positiveText, positive).setNegativeButton(negativeText, negative).show()
    }

    fun closeSoftKeyboard(activity: Activity, view: View) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun getActivity(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> getActivity(context.baseContext)
        else -> null
    }

    /** The controller of the activity's top navigation host. */
    fun topNavController(activity: Activity): NavController? =
        (activity as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment)?.findNavController()

    fun NavController.navigateTo(id: Int, bundle: Bundle?) = navigate(id, bundle)
}

fun EditText.setCursorColor(context: Context, color: Int) {
    if (Build.VERSION.SDK_INT >= 29) textCursorDrawable?.setTint(color)
}
