package dev.cyrivex

import com.sun.net.httpserver.HttpServer
import dev.cyrivex.client.TextureCache
import dev.cyrivex.client.TextureState
import example.Example
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import javax.imageio.ImageIO
import net.minecraft.class_2960
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance

// The hosts file given to surefire points the allowed image hosts (and one that is not allowed) at 127.0.0.1.
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class TextureCacheTest {
    /**
     * A blank 4x2 PNG.
     */
    private val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB), "png", it) }.toByteArray()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // /big is one byte over 4 MiB. /moved redirects to another host.
        mapOf("/ok.png" to (200 to png), "/missing" to (404 to png), "/big" to (200 to ByteArray(4 * 1024 * 1024 + 1)), "/text" to (200 to "hello".toByteArray()), "/moved" to (302 to png))
            .forEach { (path, answer) ->
                createContext(path) { exchange ->
                    exchange.responseHeaders.add("Location", "http://images.example.org:${exchange.localAddress.port}/ok.png")
                    exchange.sendResponseHeaders(answer.first, answer.second.size.toLong())
                    exchange.responseBody.use { it.write(answer.second) }
                }
            }
        start()
    }
    /**
     * Port 0 at creation lets the system pick a free port.
     */
    private val port = server.address.port

    @AfterAll
    fun stop() = server.stop(0)

    /**
     * Ticks and polls up to 500 times at 10 ms each (about 5 s). Returns LOADING if the state
     * never settles.
     */
    private fun Example.settle(url: String): TextureState {
        repeat(500) {
            client.tick()
            TextureCache.get(url).state.let { if (it != TextureState.LOADING) return it }
            Thread.sleep(10)
        }
        return TextureState.LOADING
    }

    @Test
    fun `an image on a page loads, is drawn at the block's size and is evicted`() {
        val url = "http://cdn.files.catbox.moe:$port/ok.png"
        val game = Example().apply { holdBook(1, "[img=64x32]$url[/img]"); rightClick() }
        assertTrue("Loading..." in game.texts())
        assertEquals(TextureState.READY, game.settle(url))

        val drawn = game.render().drawn.single { it.texture?.path?.startsWith("url_tex_") == true }
        // Drawn at the tag's 64x32, not at the image's own 4x2.
        assertEquals(listOf(94, 58, 64, 32), listOf(drawn.x, drawn.y, drawn.width, drawn.height))
        assertEquals(4, game.client.method_1531().getTexture(drawn.texture).image.width)
        TextureCache.evictAll()
        assertNull(game.client.method_1531().getTexture(drawn.texture))
    }

    @Test
    fun `blocked, failed, redirected, oversized and non-image downloads end in Error`() {
        val game = Example()
        // Bad scheme, disallowed host, 404, oversized body, not an image and a redirect: each must
        // end in ERROR.
        for (url in listOf("ftp://i.imgur.com:$port/ok.png", "http://images.example.org:$port/ok.png", "http://i.imgur.com:$port/missing", "http://i.imgur.com:$port/big", "http://i.imgur.com:$port/text", "http://i.imgur.com:$port/moved")) {
            assertEquals(TextureState.ERROR, game.settle(url), url)
        }
        game.holdBook(1, "[img]http://i.imgur.com:$port/text[/img]")
        game.rightClick()
        // The placeholder for a failed image is a translucent red fill.
        assertEquals(0x33FF0000, game.render().drawn.single { it.kind == "fill" && it.y == 58 }.color)
        assertTrue("Error" in game.texts())
        // Clears the cache so its entries do not carry into other tests.
        TextureCache.evictAll()
    }
}
