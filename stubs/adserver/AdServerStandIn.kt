// Stand-in for the ad server that BaseActivity.checkAdStatus asks (GET /app/getAds?appKey=...), which cannot be had
// here. It runs on this machine's loopback address and serves the ad data that was put for each app key; a key
// with none gets {"isError":true}.
package adserver

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

class AdServerStandIn(port: Int) {
    private val adData = ConcurrentHashMap<String, String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    init {
        server.createContext("/app/getAds") { exchange ->
            val appKey = exchange.requestURI.rawQuery.orEmpty().split('&')
                .map { it.split('=', limit = 2) }
                .firstOrNull { it[0] == "appKey" }?.getOrNull(1)?.let { URLDecoder.decode(it, "UTF-8") }
            val body = (adData[appKey] ?: """{"isError":true}""").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    /** The address to give the app's AD_SERVER_URL setting. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    /** The ad data (AdDataResponse JSON) to serve for appKey. */
    fun put(appKey: String, json: String) {
        adData[appKey] = json
    }

    fun start() = server.start()

    fun stop() = server.stop(0)
}
