package flipboard.service

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * What the app's parts share, created once by the Application at start.
 */
class AppContext(val context: Context) {
    var isAdsEnabled = System.getProperty("ads.enabled", "true").toBoolean()

    /** The current user's uid; "0" until one signs in. */
    @Volatile
    var uid = "0"

    val httpClient: OkHttpClient = OkHttpClient.Builder().addInterceptor(::fillUid).build()
    val api = createApi(System.getProperty("api.baseUrl", "http://127.0.0.1:8736/"))
    val staticFiles = StaticFileCache(openDatabase(), api)

    fun createApi(baseUrl: String): FlipboardApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(FlipboardApi::class.java)

    /** Puts the uid into each {uid} path segment, which reaches OkHttp as %7Buid%7D. */
    private fun fillUid(chain: Interceptor.Chain): Response {
        val url = chain.request().url()
        val builder = url.newBuilder()
        url.pathSegments().forEachIndexed { i, segment -> if (segment == "{uid}") builder.setPathSegment(i, uid) }
        return chain.proceed(chain.request().newBuilder().url(builder.build()).build())
    }

    private fun openDatabase(): SQLiteDatabase = object : SQLiteOpenHelper(context, "app.db", null, 1) {
        // Each DatabaseHandler creates its own tables.
        override fun onCreate(db: SQLiteDatabase) {}

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }.writableDatabase

    companion object {
        private lateinit var instance: AppContext

        @JvmStatic
        fun get() = instance

        fun create(context: Context) {
            instance = AppContext(context)
        }
    }
}
