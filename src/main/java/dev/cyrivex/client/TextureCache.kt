package dev.cyrivex.client

import dev.cyrivex.CyriVexMod

import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.URI
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

import net.minecraft.class_1011
import net.minecraft.class_1043
import net.minecraft.class_2960
import net.minecraft.class_310

/**
 * Asynchronous image loader and GPU texture cache.
 *
 * [get] is non-blocking: on cache miss it starts a background fetch and returns a
 * [TextureState.LOADING] result. When the future completes it hops back to the client
 * executor, performs the GPU upload, and stores the texture id in [CachedTexture.location].
 */
object TextureCache {

    private val cache = ConcurrentHashMap<String, CachedTexture>()
    private val counter = AtomicInteger()
    private const val MAX_IMAGE_BYTES = 4 * 1024 * 1024 // 4 MiB

    /**
     * The loader starts once per URL; an ERROR entry stays cached, so it is not retried until
     * evictAll.
     */
    fun get(url: String): CachedTexture = cache.computeIfAbsent(url) {
        startLoading(it)
        CachedTexture(TextureState.LOADING)
    }

    private fun startLoading(url: String) {
        CompletableFuture.supplyAsync {
            val uri = URI(url)
            val scheme = uri.scheme?.lowercase() ?: error("Missing scheme")
            check(scheme == "http" || scheme == "https") { "Blocked scheme" }
            val host = uri.host?.lowercase() ?: error("Missing host")
            check(host.isAllowedHost()) { "Blocked host: $host" }
            val connection = uri.toURL().openConnection().apply {
                connectTimeout = 5_000
                readTimeout = 10_000
                setRequestProperty("User-Agent", "Better-Books-Mod/1.0")
                // With redirects off, a 3xx response fails the status check below, so only the
                // host checked above is ever contacted.
                if (this is HttpURLConnection) instanceFollowRedirects = false
            }
            if (connection is HttpURLConnection && connection.responseCode !in 200..299) {
                error("HTTP ${connection.responseCode}")
            }
            connection.getInputStream().use { input ->
                val bytes = input.readNBytes(MAX_IMAGE_BYTES + 1)
                // Reading one byte past the limit is what reveals oversize input: 4,194,304 bytes
                // pass, 4,194,305 fail.
                check(bytes.size <= MAX_IMAGE_BYTES) { "Image is too large" }
                bytes
            }
        }.thenAcceptAsync({ bytes ->
            try {
                val image = class_1011.method_4309(ByteArrayInputStream(bytes))
                val id = class_2960.method_60655("cyrivex", "url_tex_${counter.incrementAndGet()}")
                class_310.method_1551().method_1531().method_4616(id, class_1043({ id.toString() }, image))
                // This replaces the entry, so a caller holding the LOADING object must call get
                // again to see READY.
                cache[url] = CachedTexture(TextureState.READY, id)
            } catch (t: Throwable) {
                CyriVexMod.LOGGER.warn("Failed to upload image texture: {}", url, t)
                cache[url] = CachedTexture(TextureState.ERROR)
            }
        }, class_310.method_1551()).exceptionallyAsync { t ->
            CyriVexMod.LOGGER.warn("Failed to load image: {}", url, t)
            // Fetch failures (scheme, host, status, size, timeouts) skip the upload stage and end
            // here.
            cache[url] = CachedTexture(TextureState.ERROR)
            null
        }
    }

    /** Releases all uploaded textures and clears the cache. */
    fun evictAll() {
        val textureManager = class_310.method_1551().method_1531()
        cache.values.mapNotNull { it.location }.forEach { textureManager.method_4615(it) }
        cache.clear()
    }

    /** Matches an allowed domain itself or any of its subdomains. */
    private fun String.isAllowedHost(): Boolean = CyriVexMod.ALLOWED_DOMAINS.any {
        // The leading dot keeps "badexample.com" from matching "example.com".
        this == it || this.endsWith(".$it")
    }
}
