/*
 * Turns marked-up page text into an ordered list of blocks: image tags become ImageBlock entries,
 * and the text between them becomes TextBlock paragraphs. parse walks the image matches and passes
 * each gap to addTextBlocks. addTextBlocks groups lines into paragraphs by blank lines and
 * alignment. flushParagraph runs parseTextSegments over each paragraph, which uses
 * findNextStyleMarker to cut it into styled runs. Style state lives only within one paragraph, so
 * it resets at every paragraph and image.
 */
package dev.cyrivex.client

object PageParser {
    /**
     * Groups 1 and 2 are the optional width and height, and group 3 is the http or https URL,
     * which cannot contain '['.
     */
    private val imgRegex = Regex("""\[img(?:=(\d+)x(\d+))?](https?://[^\[]+)\[/img]""", RegexOption.IGNORE_CASE)

    /**
     * Blocks keep source order, and empty input yields an empty list.
     */
    fun parse(pageText: String): List<PageBlock> {
        val blocks = mutableListOf<PageBlock>()
        var cursor = 0
        imgRegex.findAll(pageText).forEach { match ->
            if (match.range.first > cursor) {
                addTextBlocks(blocks, pageText.substring(cursor, match.range.first))
            }
            // A missing size leaves groups 1 and 2 empty, so toIntOrNull gives null and the 116 by
            // 80 defaults apply; given sizes are clamped, so [img=200x10] gives 132 by 16.
            blocks += ImageBlock(
                url = match.groupValues[3].trim(),
                widthPx = match.groupValues.getOrNull(1)?.toIntOrNull()?.coerceIn(16, 132) ?: 116,
                heightPx = match.groupValues.getOrNull(2)?.toIntOrNull()?.coerceIn(16, 112) ?: 80,
            )
            // range.last is inclusive, so the next gap starts one past the closing tag.
            cursor = match.range.last + 1
        }
        // Text after the last image, or the whole input when it has no image, still becomes text
        // blocks.
        if (cursor < pageText.length) {
            addTextBlocks(blocks, pageText.substring(cursor))
        }
        return blocks
    }

    private fun addTextBlocks(blocks: MutableList<PageBlock>, text: String) {
        val paragraphLines = mutableListOf<Pair<TextAlignment, String>>()
        fun append(raw: String) {
            // Each line is trimmed before its alignment is read, so surrounding spaces never reach
            // the output.
            val aligned = parseAlignment(raw.trim())
            // A line that is blank after removing its alignment tags ends the current paragraph
            if (aligned.text.isEmpty()) {
                flushParagraph(paragraphLines, blocks)
                return
            }
            // Because a change of alignment starts a new paragraph, every buffered line shares one
            // alignment.
            if (paragraphLines.isNotEmpty() && paragraphLines.last().first != aligned.alignment) {
                flushParagraph(paragraphLines, blocks)
            }
            paragraphLines += aligned.alignment to aligned.text
        }
        text.lines().forEach(::append)
        // The text need not end in a blank line, so the last paragraph is flushed here.
        flushParagraph(paragraphLines, blocks)
    }

    private fun flushParagraph(paragraphLines: MutableList<Pair<TextAlignment, String>>, blocks: MutableList<PageBlock>) {
        if (paragraphLines.isEmpty()) return
        val alignment = paragraphLines.first().first
        // Lines are joined before styling, so a marker opened on one line stays in effect on the
        // following lines.
        val content = paragraphLines.joinToString("\n") { it.second }
        blocks += TextBlock(parseTextSegments(content), alignment)
        paragraphLines.clear()
    }

    private fun parseAlignment(line: String): AlignedLine {
        val candidates = listOf(
            Triple("[left]", "[/left]", TextAlignment.LEFT),
            Triple("[center]", "[/center]", TextAlignment.CENTER),
            Triple("[right]", "[/right]", TextAlignment.RIGHT),
        )
        for ((prefix, suffix, alignment) in candidates) {
            // A tag pair counts only when it wraps the whole trimmed line, in any letter case:
            // "[center]Hi[/center]" gives CENTER and "Hi", while "[center]Hi" stays LEFT and keeps
            // the tag as text.
            if (line.startsWith(prefix, ignoreCase = true) && line.endsWith(suffix, ignoreCase = true)) {
                return AlignedLine(alignment, line.substring(prefix.length, line.length - suffix.length))
            }
        }
        return AlignedLine(TextAlignment.LEFT, line)
    }

    private fun parseTextSegments(text: String): List<TextSegment> {
        val segments = mutableListOf<TextSegment>()
        var bold = false
        var italic = false
        var underline = false
        var strikethrough = false
        // Colour is ARGB and starts as opaque black.
        var color = 0xFF000000.toInt()
        var i = 0
        while (i < text.length) {
            // Once no marker is left, the rest of the text is added after the loop.
            val next = findNextStyleMarker(text, i) ?: break
            addSegment(segments, text, i, next.index, bold, italic, underline, strikethrough, color)
            i = next.index
            // Each marker toggles its flag, which stays in effect until the same marker appears
            // again or the paragraph ends.
            when (next.value) {
                "*" -> { italic = !italic; i += 1 }
                "**" -> { bold = !bold; i += 2 }
                "__" -> { underline = !underline; i += 2 }
                "~~" -> { strikethrough = !strikethrough; i += 2 }
                "[/color]" -> { color = 0xFF000000.toInt(); i += next.value.length }
                else -> {
                    // This branch is reached only for a [color=#RRGGBB] marker, which always ends
                    // in ']', so end is found.
                    val end = text.indexOf(']', i)
                    color = parseColor(text.substring(i + "[color=".length, end))
                    i = end + 1
                }
            }
        }
        if (i < text.length) addSegment(segments, text, i, text.length, bold, italic, underline, strikethrough, color)
        // A paragraph made only of markers still yields one empty black segment.
        return if (segments.isEmpty()) listOf(TextSegment("", color = 0xFF000000.toInt())) else segments
    }

    private data class Marker(val index: Int, val value: String)
    private data class AlignedLine(val alignment: TextAlignment, val text: String)

    private fun findNextStyleMarker(text: String, start: Int): Marker? {
        val fixed = listOf("**", "__", "~~", "[/color]", "*")
        val candidates = mutableListOf<Marker>()
        for (marker in fixed) {
            val index = text.indexOf(marker, start)
            if (index >= 0) candidates += Marker(index, marker)
        }
        /**
         * Colour tags without exactly six hex digits are not markers and stay in the text.
         */
        Regex("""\[color=#[0-9a-fA-F]{6}]""").find(text, start)?.range?.first?.let { index ->
            candidates += Marker(index, text.substring(index, text.indexOf(']', index) + 1))
        }
        // Earliest marker wins; at the same position the longer one ("**" before "*") is preferred
        return candidates.minWithOrNull(compareBy<Marker> { it.index }.thenByDescending { it.value.length })
    }

    private fun parseColor(hex: String): Int {
        return runCatching {
            // Six hex digits fit in 24 bits, and OR-ing in the alpha turns "#FF0000" into
            // 0xFFFF0000; if parsing fails, the colour falls back to opaque black.
            val value = hex.removePrefix("#").toInt(16)
            0xFF000000.toInt() or value
        }.getOrDefault(0xFF000000.toInt())
    }

    private fun addSegment(
        segments: MutableList<TextSegment>,
        text: String,
        start: Int,
        end: Int,
        bold: Boolean,
        italic: Boolean,
        underline: Boolean,
        strikethrough: Boolean,
        color: Int,
    ) {
        // Empty runs, such as those between adjacent markers, are skipped.
        if (end > start) {
            segments += TextSegment(text.substring(start, end), bold, italic, underline, strikethrough, color)
        }
    }
}
