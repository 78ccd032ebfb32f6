/*
 * Shows a fixed list of library names and their licences in a plain two-line list, built in code
 * with no layout file. The up arrow in the action bar closes the screen.
 */
package com.starmicronics.starquicksetuputility.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.ListView
import android.widget.SimpleAdapter
import com.starmicronics.starquicksetuputility.LoggerOperation

/**
 * Lists the open-source libraries in the app, each with the licence it is distributed under.
 */
class LicenseActivity : BaseActivity() {
    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    /**
     * Pairs of library name and licence text; the order here is the order on screen.
     */
    private val licenses = listOf(
        "AndroidX (AppCompat, Fragment, Lifecycle, ConstraintLayout, RecyclerView, ...)" to "Apache License 2.0",
        "Material Components for Android" to "Apache License 2.0",
        "Dagger / Hilt" to "Apache License 2.0",
        "Glide" to "BSD, part MIT and Apache License 2.0",
        "Retrofit" to "Apache License 2.0",
        "OkHttp" to "Apache License 2.0",
        "Gson" to "Apache License 2.0",
        "RxJava" to "Apache License 2.0",
        "RxAndroid" to "Apache License 2.0",
        "Kotlin standard library" to "Apache License 2.0",
        "kotlinx.coroutines" to "Apache License 2.0",
        "kotlinx.serialization" to "Apache License 2.0",
        "ZXing Android Embedded" to "Apache License 2.0",
        "ZXing" to "Apache License 2.0",
        "Visual Studio App Center SDK for Android" to "MIT License"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val listView = ListView(this)
        // Each pair becomes a map whose keys must match the from array passed to the adapter
        // below.
        val rows = licenses.map { mapOf("name" to it.first, "license" to it.second) }
        // SimpleAdapter puts the name value into text1 and the license value into text2 of each
        // simple_list_item_2 row.
        listView.adapter = SimpleAdapter(
            this,
            rows,
            android.R.layout.simple_list_item_2,
            arrayOf("name", "license"),
            intArrayOf(android.R.id.text1, android.R.id.text2)
        )
        setContentView(listView)
        // The up arrow is shown only when there is an action bar; with none, the call is skipped.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home is the up arrow, so this closes the screen; the super call still runs
            // afterwards.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
