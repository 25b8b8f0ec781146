/*
 * Provides a two-page book screen that shows and edits a list of page strings one spread at a
 * time, where a spread is the even index currentPage and the page after it. In read mode each page
 * is parsed by PageParser into text and image blocks, which are word-wrapped and drawn with their
 * styles. In edit mode two multi-line editors hold the raw markup, and toolbar buttons wrap the
 * selection in style, color, alignment or image tags. loadPagesToEditors copies the spread into
 * the editors. saveEditorsToPages copies them back and sends every page through CyriVexClient, and
 * page turns, mode toggles, signing and closing all save first. With a lectern handler the spread
 * is pushed to the handler on every turn and follows the handler's page on every tick.
 */
package dev.cyrivex.screen

import dev.cyrivex.client.CyriVexClient
import dev.cyrivex.client.ImageBlock
import dev.cyrivex.client.PageParser
import dev.cyrivex.client.TextAlignment
import dev.cyrivex.client.TextBlock
import dev.cyrivex.client.TextSegment
import dev.cyrivex.client.TextureCache
import dev.cyrivex.client.TextureState
import dev.cyrivex.mixin.EditBoxAccessor
import dev.cyrivex.mixin.EditBoxWidgetAccessor

import kotlin.math.max

import net.minecraft.class_10799
import net.minecraft.class_11909
import net.minecraft.class_1268
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_2960
import net.minecraft.class_332
import net.minecraft.class_339
import net.minecraft.class_342
import net.minecraft.class_3916
import net.minecraft.class_4185
import net.minecraft.class_437
import net.minecraft.class_5676
import net.minecraft.class_6382
import net.minecraft.class_7529
import net.minecraft.class_7530

/**
 * When sourcePages is non-empty, ifEmpty returns that same list, so blank pages appended and text
 * saved here also change the caller's list. Only an empty list is replaced by a new one-page list.
 */
class CyriVexScreen @JvmOverloads constructor(
    sourcePages: MutableList<String>,
    private var bookTitle: String,
    private val author: String,
    private val hand: class_1268,
    private val editable: Boolean,
    private val lecternHandler: class_3916? = null,
) : class_437(class_2561.method_43473()) {

    /**
     * Never empty, and ensurePageExists grows it with blank strings so that both indices of the
     * current spread can be read and written.
     */
    private var pages: MutableList<String> = sourcePages.ifEmpty { mutableListOf("") }
    /**
     * Index of the left page of the spread. It is kept even by the init block, the ±2 page turns
     * and the tick handler.
     */
    private var currentPage: Int = 0
    /**
     * Flipped by editButton. saveEditorsToPages and every toolbar action do nothing while it is
     * false.
     */
    private var editMode = false

    private lateinit var prevButton: PageArrowButton
    private lateinit var nextButton: PageArrowButton
    private lateinit var editButton: IconButton
    private lateinit var doneButton: IconButton
    /**
     * Null unless the screen was opened with a lectern handler and the player check in
     * method_25426 passed, so every use goes through ?.let.
     */
    private var takeBookButton: class_4185? = null
    private lateinit var boldButton: class_4185
    private lateinit var italicButton: class_4185
    private lateinit var underlineButton: class_4185
    private lateinit var strikethroughButton: class_4185
    private lateinit var alignmentButton: class_5676<TextAlignment>
    private lateinit var colorButton: class_5676<TextColorOption>
    private lateinit var imageButton: class_4185
    private lateinit var signButton: class_4185
    private lateinit var imageUrlField: class_342
    private lateinit var imageWidthField: class_342
    private lateinit var imageHeightField: class_342
    private lateinit var imageInsertButton: class_4185
    private lateinit var imageCancelButton: class_4185
    private lateinit var signTitleField: class_342
    private lateinit var signConfirmButton: class_4185
    private lateinit var signCancelButton: class_4185
    private lateinit var leftPageEditor: class_7529
    private lateinit var rightPageEditor: class_7529
    private lateinit var titleField: class_342
    /**
     * The editor that toolbar actions apply to. The editors' change listeners, refreshActiveEditor
     * and the overflow and image code set it.
     */
    private lateinit var activePageEditor: class_7529
    private var imagePromptVisible = false
    private var signPromptVisible = false
    /**
     * Re-entry guard for rebalanceEditorOverflow, so that setting an editor's text during a
     * rebalance cannot start a nested rebalance through the change listeners.
     */
    private var balancingPages = false
    /**
     * Captured when the image prompt opens, because focus then moves to the URL field and
     * refreshActiveEditor can no longer tell which page the user was editing.
     */
    private var imageTargetEditor: class_7529? = null

    init {
        // A spread always starts on an even page index.
        lecternHandler?.let {
            // Negative handler pages are clamped to 0 before rounding down, so a lectern on page 5
            // opens the spread 4-5.
            val page = it.method_17419().coerceAtLeast(0)
            currentPage = page - (page % 2)
        }
    }

    /**
     * Builds every widget, and must run before any other method touches the lateinit fields. The
     * editors and titleField must exist before loadPagesToEditors, and all buttons must exist
     * before updateWidgetVisibility, which is why those two calls come last.
     */
    override fun method_25426() {
        val left = bookLeft()
        val top = bookTop()

        // The arrows sit ARROW_BOTTOM_OFFSET above the book's lower edge. Whether they are active
        // is decided only by updatePageButtons.
        prevButton = method_37063(
            PageArrowButton(left + LEFT_ARROW_X, top + BOOK_H - ARROW_BOTTOM_OFFSET, LEFT_ARROW_TEXTURE, LEFT_ARROW_HOVER_TEXTURE, PreviousPageReference(this))
        )
        nextButton = method_37063(
            PageArrowButton(left + RIGHT_ARROW_X, top + BOOK_H - ARROW_BOTTOM_OFFSET, RIGHT_ARROW_TEXTURE, RIGHT_ARROW_HOVER_TEXTURE, NextPageReference(this))
        )
        // Saves before flipping the mode, so leaving edit mode stores the editors' text. Entering
        // edit mode saves nothing, because saveEditorsToPages returns early while editMode is
        // false.
        editButton = method_37063(
            IconButton(left + BOOK_W + 6, top + 18, TOOL_ICON_SIZE, { if (editMode) PREVIEW_TEXTURE else PEN_TEXTURE }) {
                saveEditorsToPages()
                editMode = !editMode
                updateWidgetVisibility(false)
                updatePageButtons()
            }
        )
        // Stacked under editButton. It saves and then closes, and method_25419 saves again before
        // closing.
        doneButton = method_37063(
            IconButton(left + BOOK_W + 6, top + 18 + TOOL_ICON_SIZE + 4, TOOL_ICON_SIZE, { CLOSE_BOOK_TEXTURE }) {
                saveEditorsToPages()
                method_25419()
            }
        )
        // Shares doneButton's position. It is created only for a lectern screen when method_7294()
        // on the client player returns true.
        if (lecternHandler != null && field_22787?.field_1724?.method_7294() == true) {
            takeBookButton = method_37063(
                class_4185.method_46430(class_2561.method_43471("lectern.take_book")) { takeLecternBook() }
                    .method_46434(left + BOOK_W + 6, top + 18 + TOOL_ICON_SIZE + 4, 98, 20)
                    .method_46431()
            )
        }

        // The formatting toolbar is placed at fixed screen coordinates from the top-left corner,
        // not relative to the book. Each button wraps the current selection in its marker.
        boldButton = method_37063(
            class_4185.method_46430(class_2561.method_43470("B").method_10862(class_2583.field_24360.method_10982(true))) {
                applyStyleToSelection("**")
            }.method_46434(8, 8, 24, 20).method_46431()
        )
        italicButton = method_37063(
            class_4185.method_46430(class_2561.method_43470("I").method_10862(class_2583.field_24360.method_10978(true))) {
                applyStyleToSelection("*")
            }.method_46434(36, 8, 24, 20).method_46431()
        )
        underlineButton = method_37063(
            class_4185.method_46430(class_2561.method_43470("U").method_10862(class_2583.field_24360.method_30938(true))) {
                applyStyleToSelection("__")
            }.method_46434(64, 8, 24, 20).method_46431()
        )
        strikethroughButton = method_37063(
            class_4185.method_46430(class_2561.method_43470("S").method_10862(class_2583.field_24360.method_36140(true))) {
                applyStyleToSelection("~~")
            }.method_46434(92, 8, 24, 20).method_46431()
        )
        // The cycling label comes from the enum name, so CENTER shows as "Center". Each change of
        // value rewrites the lines touched by the selection.
        alignmentButton = method_37063(
            class_5676.method_32606({ alignment: TextAlignment ->
                class_2561.method_43470(alignment.name.lowercase().replaceFirstChar { it.uppercase() })
            }, TextAlignment.LEFT)
                .method_32620(TextAlignment.entries.toList())
                .method_32616()
                .method_32617(120, 8, 72, 20, class_2561.method_43473()) { _, value -> applyAlignmentToSelectedLines(value) }
        )
        // Each option's label is drawn in its own rgb color. Picking a value recolors the current
        // selection.
        colorButton = method_37063(
            class_5676.method_32606({ option: TextColorOption ->
                class_2561.method_43470(option.label).method_10862(class_2583.field_24360.method_36139(option.rgb))
            }, TextColorOption.BLACK)
                .method_32620(TextColorOption.entries.toList())
                .method_32616()
                .method_32617(196, 8, 64, 20, class_2561.method_43473()) { _, value -> applyColorToSelection(value) }
        )
        imageButton = method_37063(
            class_4185.method_46430(class_2561.method_43470("IMG")) { showImagePrompt() }
                .method_46434(264, 8, 40, 20).method_46431()
        )
        signButton = method_37063(
            class_4185.method_46430(class_2561.method_43470("Sign")) { showSignPrompt() }
                .method_46434(308, 8, 44, 20).method_46431()
        )

        // Both editors share one builder, so their size, colors and line limit match.
        leftPageEditor = createPageEditor(left + LEFT_PAGE_X, top + PAGE_Y)
        rightPageEditor = createPageEditor(left + RIGHT_PAGE_X, top + PAGE_Y)
        method_37063(leftPageEditor)
        method_37063(rightPageEditor)
        // On every text change the changed editor becomes the active one and is checked for
        // overflow against its own page index: currentPage for the left editor and currentPage + 1
        // for the right.
        leftPageEditor.editBox().method_44415 {
            activePageEditor = leftPageEditor
            rebalanceEditorOverflow(leftPageEditor, currentPage)
        }
        rightPageEditor.editBox().method_44415 {
            activePageEditor = rightPageEditor
            rebalanceEditorOverflow(rightPageEditor, currentPage + 1)
        }
        activePageEditor = leftPageEditor
        // Never shown, since updateWidgetVisibility always hides it, but it still carries the
        // title. loadPagesToEditors fills it from bookTitle, saveEditorsToPages reads bookTitle
        // back from it, and the sign prompt takes its default from it.
        titleField = class_342(field_22793, left + LEFT_PAGE_X, top + 16, PAGE_W, 12, class_2561.method_43470("Title"))
        titleField.method_1880(256)
        titleField.method_1852(bookTitle)
        titleField.method_1868(TEXT_COLOR)
        titleField.method_1860(TEXT_COLOR)
        titleField.method_1858(false)
        titleField.field_22764 = false
        method_37063(titleField)
        // The prompts are built hidden here, and updateWidgetVisibility below sets their actual
        // state.
        initImagePrompt()
        initSignPrompt()
        loadPagesToEditors()
        updateWidgetVisibility(reloadEditors = false)
        updatePageButtons()
    }

    /**
     * Builds one page editor of PAGE_W by PAGE_CONTENT_H pixels. The text limit is 32767
     * characters, and method_71506 receives the same MAX_LINES_PER_PAGE that the overflow estimate
     * uses.
     */
    private fun createPageEditor(x: Int, y: Int): class_7529 =
        class_7529.method_71507()
            .method_71508(x)
            .method_71512(y)
            .method_71513(false)
            .method_71515(false)
            .method_71514(EDITOR_TEXT_COLOR)
            .method_71511(false)
            .method_71516(TEXT_COLOR)
            .method_71509(field_22793, PAGE_W, PAGE_CONTENT_H, class_2561.method_43470("Page text"))
            .also {
                it.method_44402(32767)
                it.method_71506(MAX_LINES_PER_PAGE)
            }

    private fun initImagePrompt() {
        // Centered on the screen. On a 480-pixel-wide screen x = (480 - 260) / 2 = 110, and
        // renderImagePromptBackground repeats the same formula so the panel lines up under these
        // fields.
        val x = (field_22789 - IMAGE_PROMPT_W) / 2
        val y = (field_22790 - IMAGE_PROMPT_H) / 2
        imageUrlField = class_342(field_22793, x + 12, y + 18, 216, 18, class_2561.method_43470("Image URL"))
        imageWidthField = class_342(field_22793, x + 12, y + 48, 52, 18, class_2561.method_43470("Width"))
        imageHeightField = class_342(field_22793, x + 84, y + 48, 52, 18, class_2561.method_43470("Height"))
        listOf(imageUrlField, imageWidthField, imageHeightField).forEach {
            it.method_1868(MODAL_FIELD_TEXT_COLOR)
            it.method_1860(MODAL_FIELD_TEXT_COLOR)
            it.method_1858(true)
            method_37063(it)
        }
        imageUrlField.method_1880(32767)
        // The size fields accept three characters, and insertImageTag clamps their values further.
        imageWidthField.method_1880(3)
        imageHeightField.method_1880(3)

        imageInsertButton = method_37063(
            class_4185.method_46430(class_2561.method_43470("Insert")) { insertImageTag() }
                .method_46434(x + 142, y + 76, 56, 20)
                .method_46431()
        )
        imageCancelButton = method_37063(
            class_4185.method_46430(class_2561.method_43470("Cancel")) { hideImagePrompt(false) }
                .method_46434(x + 202, y + 76, 56, 20)
                .method_46431()
        )
    }

    private fun initSignPrompt() {
        // Uses the same centering as renderSignPromptBackground. The title typed here is capped at
        // 64 characters.
        val x = (field_22789 - SIGN_PROMPT_W) / 2
        val y = (field_22790 - SIGN_PROMPT_H) / 2
        signTitleField = class_342(field_22793, x + 12, y + 24, 216, 18, class_2561.method_43470("Title"))
        signTitleField.method_1880(64)
        signTitleField.method_1868(MODAL_FIELD_TEXT_COLOR)
        signTitleField.method_1860(MODAL_FIELD_TEXT_COLOR)
        signTitleField.method_1858(true)
        method_37063(signTitleField)

        signConfirmButton = method_37063(
            class_4185.method_46430(class_2561.method_43470("Sign")) { signBook() }
                .method_46434(x + 86, y + 54, 60, 20)
                .method_46431()
        )
        signCancelButton = method_37063(
            class_4185.method_46430(class_2561.method_43470("Cancel")) { hideSignPrompt() }
                .method_46434(x + 150, y + 54, 60, 20)
                .method_46431()
        )
    }

    /**
     * The book image is cut from the BOOK_SOURCE 416x199 region of a 512x512 texture and drawn
     * into BOOK_W x BOOK_H. Prompt panels are drawn before super.method_25394 so the prompt fields
     * and buttons land on top of them. Page content is drawn only in read mode, and the page
     * counter goes 31 pixels below the book.
     */
    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        val left = bookLeft()
        val top = bookTop()
        context.method_25302(
            class_10799.field_56883,
            BOOK_TEXTURE,
            left,
            top,
            BOOK_SOURCE_X.toFloat(),
            BOOK_SOURCE_Y.toFloat(),
            BOOK_W,
            BOOK_H,
            BOOK_SOURCE_W,
            BOOK_SOURCE_H,
            BOOK_TEXTURE_W,
            BOOK_TEXTURE_H,
        )
        if (imagePromptVisible) {
            renderImagePromptBackground(context)
        }
        if (signPromptVisible) {
            renderSignPromptBackground(context)
        }
        super.method_25394(context, mouseX, mouseY, delta)
        if (!editMode) {
            renderSpreadBlocks(context, left, top)
        }
        drawCenteredText(context, pageCounterText(), left + BOOK_W / 2, top + BOOK_H + 31)
    }

    /**
     * Both columns are PAGE_W wide and run from top + PAGE_Y down to top + PAGE_BOTTOM, a height
     * of 112 that matches PAGE_CONTENT_H.
     */
    private fun renderSpreadBlocks(context: class_332, left: Int, top: Int) {
        val leftX = left + LEFT_PAGE_X
        val pageTopY = top + PAGE_Y
        val rightX = left + RIGHT_PAGE_X
        renderPageBlocks(context, currentPage, PageColumn(leftX, pageTopY, leftX + PAGE_W, top + PAGE_BOTTOM))
        renderPageBlocks(context, currentPage + 1, PageColumn(rightX, pageTopY, rightX + PAGE_W, top + PAGE_BOTTOM))
    }

    /**
     * Lays blocks out top to bottom, moving yPointer down the column. A missing page index renders
     * as an empty page.
     */
    private fun renderPageBlocks(context: class_332, pageIndex: Int, column: PageColumn) {
        var yPointer = column.top
        val page = pages.getOrNull(pageIndex).orEmpty()
        for (block in PageParser.parse(page)) {
            // Stops at the first block that starts at or below the column bottom.
            if (yPointer >= column.bottom) break
            when (block) {
                is TextBlock -> {
                    val lines = wrapTextSegments(block.segments, PAGE_W)
                    lines.forEach { line ->
                        if (yPointer + field_22793.field_2000 > column.bottom) return
                        val lineWidth = line.sumOf { field_22793.method_1727(it.text) }
                        val startX = when (block.alignment) {
                            TextAlignment.LEFT -> column.left
                            // Centering splits the spare width: a 100-pixel line in a 132-pixel
                            // column starts at left + 16. An over-wide line starts at the left
                            // edge.
                            TextAlignment.CENTER -> column.left + (PAGE_W - lineWidth).coerceAtLeast(0) / 2
                            // Right-aligned lines end at the column's right edge. A line wider
                            // than the column starts left of the column.
                            TextAlignment.RIGHT -> column.right - lineWidth
                        }
                        var cursorX = startX
                        line.forEach { token ->
                            drawTextToken(context, token.text, cursorX, yPointer, token.segment)
                            cursorX += field_22793.method_1727(token.text)
                        }
                        // Lines are one pixel apart, and each block is followed by a 4-pixel gap.
                        yPointer += field_22793.field_2000 + 1
                    }
                    yPointer += 4
                }
                is ImageBlock -> {
                    // Clips the image to the space left in the column. yPointer still advances by
                    // the full height, so the next block hits the bottom check and the loop stops.
                    val visibleHeight = (column.bottom - yPointer).coerceAtMost(block.heightPx)
                    drawImageBlock(context, block, column.left, yPointer, visibleHeight)
                    yPointer += block.heightPx + 4
                }
            }
        }
    }

    /**
     * TextureCache.get is queried on every frame, so a texture that finishes loading shows up
     * without a rebuild. Its state chooses between the image, a tinted "Loading..." box and a
     * tinted "Error" box.
     */
    private fun drawImageBlock(context: class_332, block: ImageBlock, x: Int, y: Int, height: Int) {
        if (height <= 0) return
        val textureData = TextureCache.get(block.url)
        when (textureData.state) {
            TextureState.READY -> {
                // Passes the clipped height as the drawn size but heightPx as the texture height,
                // so an image cut at the page bottom loses its lower part instead of being
                // squashed.
                context.method_25290(
                    class_10799.field_56883,
                    textureData.location!!,
                    x,
                    y,
                    0f,
                    0f,
                    block.widthPx,
                    height,
                    block.widthPx,
                    block.heightPx,
                )
            }
            TextureState.LOADING -> {
                context.method_25294(x, y, x + block.widthPx, y + height, 0x33000000)
                drawCenteredText(context, "Loading...", x + block.widthPx / 2, y + height / 2 - 4)
            }
            TextureState.ERROR -> {
                context.method_25294(x, y, x + block.widthPx, y + height, 0x33FF0000)
                drawCenteredText(context, "Error", x + block.widthPx / 2, y + height / 2 - 4)
            }
        }
    }

    /**
     * Replaces the selection with the marker on both sides, so "hi" with "**" becomes "**hi**".
     * Nothing is toggled: applying the same style twice nests the markers.
     */
    private fun applyStyleToSelection(marker: String) {
        if (!editMode) return
        refreshActiveEditor()
        val editBox = activePageEditor.editBox()
        if (!editBox.method_44435()) return
        val selected = editBox.method_44436()
        if (selected.isEmpty()) return
        editBox.method_44420("$marker$selected$marker")
    }

    private fun applyColorToSelection(color: TextColorOption) {
        if (!editMode) return
        // Refreshes the active editor from focus first, because clicking the cycling button may
        // have moved focus away from the page.
        refreshActiveEditor()
        val editBox = activePageEditor.editBox()
        if (!editBox.method_44435()) return
        val selected = editBox.method_44436()
        if (selected.isEmpty()) return
        // Old color tags inside the selection are removed first, so recoloring
        // "[color=#AA0000]x[/color]" with BLUE gives "[color=#0000AA]x[/color]" instead of nested
        // tags.
        editBox.method_44420("[color=${color.hex}]${stripColorTags(selected)}[/color]")
    }

    /**
     * Matches only opening tags with # and exactly six hex digits, while every "[/color]" is
     * removed.
     */
    private fun stripColorTags(text: String): String =
        text.replace(Regex("\\[color=#[0-9a-fA-F]{6}]"), "")
            .replace("[/color]", "")

    /**
     * Opens the image prompt with cleared fields. updateWidgetVisibility(false) hides the writing
     * widgets without reloading the editors, so unsaved editor text survives while the prompt is
     * open.
     */
    private fun showImagePrompt() {
        if (!editMode) return
        refreshActiveEditor()
        imageTargetEditor = activePageEditor
        imagePromptVisible = true
        imageUrlField.method_1852("")
        imageWidthField.method_1852("")
        imageHeightField.method_1852("")
        setModalWidgetsVisible(true)
        updateWidgetVisibility(false)
        method_25395(imageUrlField)
        imageUrlField.method_25365(true)
    }

    /**
     * Reloading the editors would overwrite their unsaved text from pages. Both prompt buttons
     * therefore pass false, and true is only the default.
     */
    private fun hideImagePrompt(reloadEditors: Boolean = true) {
        imagePromptVisible = false
        imageTargetEditor = null
        setModalWidgetsVisible(false)
        imageUrlField.method_25365(false)
        imageWidthField.method_25365(false)
        imageHeightField.method_25365(false)
        updateWidgetVisibility(reloadEditors = reloadEditors)
    }

    private fun insertImageTag() {
        val url = imageUrlField.method_1882().trim()
        if (url.isEmpty()) return
        // A size that does not parse falls back to a default: width PAGE_W - 16 = 116 and height
        // 80. Parsed values are clamped, so width "500" becomes 132 and height "5" becomes 16.
        val requestedWidth = imageWidthField.method_1882().toIntOrNull()?.coerceIn(16, PAGE_W) ?: PAGE_W - 16
        val requestedHeight = imageHeightField.method_1882().toIntOrNull()?.coerceIn(16, PAGE_CONTENT_H) ?: 80
        // When both size fields are blank a bare tag is written. If only one is blank, the default
        // fills the other, so width "50" with a blank height gives "[img=50x80]url[/img]".
        val tag = if (imageWidthField.method_1882().isBlank() && imageHeightField.method_1882().isBlank()) {
            "[img]$url[/img]"
        } else {
            "[img=${requestedWidth}x${requestedHeight}]$url[/img]"
        }
        // Inserts at the captured editor's cursor, replacing any selection there. Focus goes back
        // to that editor, then the overflow check runs with the page index that belongs to it.
        val target = imageTargetEditor ?: activePageEditor
        activePageEditor = target
        target.editBox().method_44420(tag)
        hideImagePrompt(reloadEditors = false)
        target.method_25365(true)
        method_25395(target)
        rebalanceEditorOverflow(target, if (target === rightPageEditor) currentPage + 1 else currentPage)
    }

    /**
     * Saves first so the pages are current before the title is asked for. The field is prefilled
     * from titleField, or from bookTitle when that is blank.
     */
    private fun showSignPrompt() {
        if (!editable || !editMode) return
        saveEditorsToPages()
        signPromptVisible = true
        signTitleField.method_1852(titleField.method_1882().ifBlank { bookTitle })
        setSignWidgetsVisible(true)
        updateWidgetVisibility(false)
        method_25395(signTitleField)
        signTitleField.method_25365(true)
    }

    private fun hideSignPrompt() {
        signPromptVisible = false
        setSignWidgetsVisible(false)
        signTitleField.method_25365(false)
        updateWidgetVisibility(false)
    }

    /**
     * Saves, sends the signing request with every page and the typed title, then closes. The close
     * saves once more.
     */
    private fun signBook() {
        saveEditorsToPages()
        CyriVexClient.sendSignBook(hand, pages, signTitleField.method_1882())
        method_25419()
    }

    /**
     * Draws the panel and the labels above the prompt fields, using the same geometry as
     * initImagePrompt.
     */
    private fun renderImagePromptBackground(context: class_332) {
        val x = (field_22789 - IMAGE_PROMPT_W) / 2
        val y = (field_22790 - IMAGE_PROMPT_H) / 2
        context.method_25294(x, y, x + IMAGE_PROMPT_W, y + IMAGE_PROMPT_H, 0xFFF1E5C8.toInt())
        context.method_73198(x, y, IMAGE_PROMPT_W, IMAGE_PROMPT_H, TEXT_COLOR)
        context.method_51433(field_22793, "Image URL", x + 12, y + 8, TEXT_COLOR, false)
        context.method_51433(field_22793, "W", x + 12, y + 38, TEXT_COLOR, false)
        context.method_51433(field_22793, "H", x + 84, y + 38, TEXT_COLOR, false)
    }

    private fun renderSignPromptBackground(context: class_332) {
        val x = (field_22789 - SIGN_PROMPT_W) / 2
        val y = (field_22790 - SIGN_PROMPT_H) / 2
        context.method_25294(x, y, x + SIGN_PROMPT_W, y + SIGN_PROMPT_H, 0xFFF1E5C8.toInt())
        context.method_73198(x, y, SIGN_PROMPT_W, SIGN_PROMPT_H, TEXT_COLOR)
        context.method_51433(field_22793, "Book title", x + 12, y + 10, TEXT_COLOR, false)
    }

    /**
     * Sets both flags on each widget, field_22764 and field_22763, so hidden prompt widgets are
     * not merely invisible.
     */
    private fun setModalWidgetsVisible(visible: Boolean) {
        listOf<class_339>(imageUrlField, imageWidthField, imageHeightField, imageInsertButton, imageCancelButton).forEach {
            it.field_22764 = visible
            it.field_22763 = visible
        }
    }

    private fun setSignWidgetsVisible(visible: Boolean) {
        listOf<class_339>(signTitleField, signConfirmButton, signCancelButton).forEach {
            it.field_22764 = visible
            it.field_22763 = visible
        }
    }

    /**
     * Applies an alignment to every line the selection touches. selectionStart comes from
     * method_44424 and the other end from the accessor, and the two are swapped when the selection
     * was made backwards.
     */
    private fun applyAlignmentToSelectedLines(alignment: TextAlignment) {
        if (!editMode) return
        refreshActiveEditor()
        val editBox = activePageEditor.editBox()
        val text = activePageEditor.method_44405()
        if (text.isEmpty()) return

        var selectionStart = editBox.method_44424().coerceIn(0, text.length)
        var selectionEnd = (editBox as EditBoxAccessor).cyriVexSelectionEnd.coerceIn(0, text.length)
        if (selectionStart > selectionEnd) {
            val temp = selectionStart
            selectionStart = selectionEnd
            selectionEnd = temp
        }
        // A selection that ends just after a newline would otherwise pull in the following line.
        // Dropping that newline keeps the change to the lines actually selected.
        if (selectionStart != selectionEnd && selectionEnd > 0 && text[selectionEnd - 1] == '\n') {
            selectionEnd -= 1
        }

        // Widens the range to whole lines. For "a\nb\nc" with a cursor inside "b", lineStart is 2
        // and lineEnd is 3, and the result is "a\n[center]b[/center]\nc". With selectionStart 0
        // the search starts at -1, finds nothing and yields 0.
        val lineStart = text.lastIndexOf('\n', selectionStart - 1).let { if (it < 0) 0 else it + 1 }
        val lineEnd = text.indexOf('\n', selectionEnd).let { if (it < 0) text.length else it }
        val selectedText = text.substring(lineStart, lineEnd)
        val updatedText = selectedText.lines().joinToString("\n") { applyAlignmentToLine(it, alignment) }
        val before = text.substring(0, lineStart)
        val after = text.substring(lineEnd)
        // Replaces the editor's whole text. This can fire the editor's change listener and with it
        // the overflow check.
        activePageEditor.method_44400(before + updatedText + after)
    }

    /**
     * Any existing alignment tag is removed first, so re-aligning replaces it. Even an empty line
     * is wrapped, giving "[left][/left]".
     */
    private fun applyAlignmentToLine(line: String, alignment: TextAlignment): String {
        val content = stripAlignment(line)
        return when (alignment) {
            TextAlignment.LEFT -> "[left]$content[/left]"
            TextAlignment.CENTER -> "[center]$content[/center]"
            TextAlignment.RIGHT -> "[right]$content[/right]"
        }
    }

    /**
     * Removes at most one opening tag and one closing tag of each kind, only at the line's ends
     * and checked in the order left, center, right. "[center]x[/center]" becomes "x".
     */
    private fun stripAlignment(line: String): String =
        line.removePrefix("[left]").removeSuffix("[/left]")
            .removePrefix("[center]").removeSuffix("[/center]")
            .removePrefix("[right]").removeSuffix("[/right]")

    /**
     * Lays out wrapped segments like the text branch of renderPageBlocks, but against a given x
     * and maxW. It returns the y just below the last line drawn, or the y of the first line that
     * did not fit above maxY.
     */
    private fun renderTextSegments(
        context: class_332,
        segments: List<TextSegment>,
        alignment: TextAlignment,
        x: Int,
        startY: Int,
        maxW: Int,
        maxY: Int,
    ): Int {
        var y = startY
        wrapTextSegments(segments, maxW).forEach { line ->
            if (y + field_22793.field_2000 > maxY) return y
            val wrappedWidth = line.sumOf { field_22793.method_1727(it.text) }
            val startX = when (alignment) {
                TextAlignment.LEFT -> x
                TextAlignment.CENTER -> x + (maxW - wrappedWidth).coerceAtLeast(0) / 2
                TextAlignment.RIGHT -> x + maxW - wrappedWidth
            }
            var cursorX = startX
            line.forEach { token ->
                drawTextToken(context, token.text, cursorX, y, token.segment)
                cursorX += field_22793.method_1727(token.text)
            }
            y += field_22793.field_2000 + 1
        }
        return y
    }

    /**
     * Greedy word wrap over the tokens of all segments. Each token keeps its segment, so styles
     * change mid-line. A break happens only before a non-whitespace token that would overflow a
     * non-empty line, so trailing spaces may run past maxW, and a word wider than maxW sits alone
     * on an over-wide line.
     */
    private fun wrapTextSegments(segments: List<TextSegment>, maxW: Int): List<List<StyledToken>> {
        val lines = mutableListOf<List<StyledToken>>()
        var current = mutableListOf<StyledToken>()
        var currentWidth = 0

        // Empty lines are never stored, so consecutive newlines collapse: "a\n\nb" wraps to two
        // lines, not three.
        fun pushLine() {
            if (current.isNotEmpty()) {
                lines.add(current)
            }
            current = mutableListOf()
            currentWidth = 0
        }

        segments.forEach { segment ->
            splitTextForLayout(segment.text).forEach { token ->
                if (token == "\n") {
                    pushLine()
                    return@forEach
                }
                val tokenWidth = field_22793.method_1727(token)
                if (currentWidth > 0 && token.trim().isNotEmpty() && currentWidth + tokenWidth > maxW) {
                    pushLine()
                }
                current.add(StyledToken(token, segment))
                currentWidth += tokenWidth
            }
        }
        pushLine()
        if (lines.isEmpty()) {
            // Text with no visible tokens still yields one empty line, so callers advance y by one
            // line height.
            return listOf(emptyList())
        }
        return lines
    }

    /**
     * Splits text into runs of whitespace, runs of non-whitespace and single "\n" tokens. "ab
     * cd\ne" gives ["ab", "  ", "cd", "\n", "e"].
     */
    private fun splitTextForLayout(text: String): List<String> {
        val tokens = mutableListOf<String>()
        var index = 0
        while (index < text.length) {
            if (text[index] == '\n') {
                tokens.add("\n")
                index++
                continue
            }
            val start = index
            val isWhitespace = text[index].isWhitespace()
            while (index < text.length && text[index] != '\n' && text[index].isWhitespace() == isWhitespace) {
                index++
            }
            tokens.add(text.substring(start, index))
        }
        return tokens
    }

    /**
     * Italic is faked by shearing a matrix translated to the token's position and drawing at the
     * origin. Bold is faked by drawing a second copy one pixel to the right. Underline and
     * strikethrough are one-pixel filled bars in unsheared coordinates, as wide as the plain text
     * measurement, which leaves out the bold offset.
     */
    private fun drawTextToken(context: class_332, text: String, x: Int, y: Int, segment: TextSegment) {
        if (text.isEmpty()) return
        if (segment.italic) {
            val matrices = context.method_51448()
            matrices.pushMatrix()
            matrices.translate(x.toFloat(), y.toFloat())
            matrices.shearX(-0.25f)
            context.method_51433(field_22793, text, 0, 0, segment.color, false)
            if (segment.bold) {
                context.method_51433(field_22793, text, 1, 0, segment.color, false)
            }
            matrices.popMatrix()
        } else {
            context.method_51433(field_22793, text, x, y, segment.color, false)
            if (segment.bold) {
                context.method_51433(field_22793, text, x + 1, y, segment.color, false)
            }
        }
        val width = field_22793.method_1727(text)
        if (segment.underline) {
            context.method_25294(x, y + field_22793.field_2000, x + width, y + field_22793.field_2000 + 1, segment.color)
        }
        if (segment.strikethrough) {
            context.method_25294(x, y + field_22793.field_2000 / 2, x + width, y + field_22793.field_2000 / 2 + 1, segment.color)
        }
    }

    /**
     * Saves before currentPage changes. saveEditorsToPages writes to currentPage and currentPage +
     * 1, so saving after the move would put the editors' text on the wrong spread.
     */
    internal fun previousPage() {
        saveEditorsToPages()
        currentPage = max(0, currentPage - 2)
        syncLecternPage()
        loadPagesToEditors()
        updatePageButtons()
    }

    /**
     * Appending blank pages here is how the book grows while editing. In read mode this is reached
     * only through nextButton, which updatePageButtons disables on the last spread.
     */
    internal fun nextPage() {
        saveEditorsToPages()
        currentPage += 2
        ensurePageExists(currentPage + 1)
        syncLecternPage()
        loadPagesToEditors()
        updatePageButtons()
    }

    /**
     * Does nothing without a lectern. It calls method_7606(0, currentPage) on the handler and
     * sends a button click numbered 100 + currentPage with handler.field_7763.
     */
    private fun syncLecternPage() {
        val handler = lecternHandler ?: return
        handler.method_7606(0, currentPage)
        field_22787?.field_1761?.method_2900(handler.field_7763, 100 + currentPage)
    }

    private fun takeLecternBook() {
        val handler = lecternHandler ?: return
        // Sends a button click numbered 3 with handler.field_7763.
        field_22787?.field_1761?.method_2900(handler.field_7763, 3)
    }

    /**
     * Central visibility rule: the writing widgets and doneButton show only in edit mode on an
     * editable book with no prompt open. editButton needs only editable and no prompt, so it also
     * shows in read mode. Each prompt's widgets follow its own flag.
     */
    private fun updateWidgetVisibility(reloadEditors: Boolean = true) {
        if (reloadEditors) {
            loadPagesToEditors()
        }
        val writingVisible = editMode && editable && !imagePromptVisible && !signPromptVisible
        listOf<class_339>(
            leftPageEditor,
            rightPageEditor,
            boldButton,
            italicButton,
            underlineButton,
            strikethroughButton,
            alignmentButton,
            colorButton,
            imageButton,
        ).forEach {
            it.field_22764 = writingVisible
            it.field_22763 = writingVisible
        }
        signButton.field_22764 = writingVisible
        signButton.field_22763 = writingVisible
        // titleField is hidden in every state, even though it stays in the widget list.
        titleField.field_22764 = false
        doneButton.field_22764 = writingVisible
        doneButton.field_22763 = writingVisible
        editButton.field_22764 = editable && !imagePromptVisible && !signPromptVisible
        editButton.field_22763 = editButton.field_22764
        takeBookButton?.let {
            it.field_22764 = !imagePromptVisible && !signPromptVisible
            it.field_22763 = it.field_22764
        }
        setModalWidgetsVisible(imagePromptVisible)
        setSignWidgetsVisible(signPromptVisible)
        updatePageButtons()
    }

    /**
     * Previous is active when currentPage is above 0. Next is always active while editing an
     * editable book, so new spreads can be added. Otherwise a later spread must exist: with 4
     * pages and currentPage 2, 2 + 2 < 4 is false.
     */
    private fun updatePageButtons() {
        prevButton.field_22763 = currentPage > 0
        nextButton.field_22763 = (editMode && editable) || currentPage + 2 < pages.size
    }

    /**
     * Overwrites both editors and titleField from the model, dropping any unsaved editor text, so
     * callers save first when they need that text.
     */
    private fun loadPagesToEditors() {
        ensurePageExists(currentPage + 1)
        leftPageEditor.method_44400(pages.getOrElse(currentPage) { "" })
        rightPageEditor.method_44400(pages.getOrElse(currentPage + 1) { "" })
        titleField.method_1852(bookTitle)
    }

    /**
     * Writes both editors into the spread's pages and sends the whole page list and title on every
     * call. Outside edit mode it returns early, so the editors, which are not shown then, never
     * overwrite pages.
     */
    private fun saveEditorsToPages() {
        if (!editMode) return
        ensurePageExists(currentPage + 1)
        pages[currentPage] = leftPageEditor.method_44405()
        pages[currentPage + 1] = rightPageEditor.method_44405()
        bookTitle = titleField.method_1882()
        CyriVexClient.sendSavePages(hand, pages, bookTitle)
    }

    /**
     * Pads with blank pages up to index: with 1 page and index 1, one "" is added.
     */
    private fun ensurePageExists(index: Int) {
        while (pages.size <= index) {
            pages.add("")
        }
    }

    // Moves text that no longer fits on the edited page to the start of the following page.
    private fun rebalanceEditorOverflow(editor: class_7529, pageIndex: Int) {
        // Skipped while a rebalance is already running, outside edit mode, or while a prompt is
        // open.
        if (balancingPages || !editMode || imagePromptVisible || signPromptVisible) return
        val text = editor.method_44405()
        // Text that fits is left untouched.
        val (kept, overflow) = splitTextToFitPage(text)
        if (overflow.isEmpty()) return
        balancingPages = true
        editor.method_44400(kept)
        // Overflow from the left page goes to the top of the right editor. Any listener call
        // caused by these writes returns at the guard.
        if (editor === leftPageEditor) {
            rightPageEditor.method_44400(prependPageText(overflow, rightPageEditor.method_44405()))
            activePageEditor = rightPageEditor
        } else {
            // Overflow from the right page goes straight into the model at pageIndex + 1, the left
            // page of the next spread. saveEditorsToPages writes only the current two pages, so
            // this text is kept and appears when that spread is loaded.
            ensurePageExists(pageIndex + 1)
            pages[pageIndex + 1] = prependPageText(overflow, pages[pageIndex + 1])
            activePageEditor = rightPageEditor
        }
        balancingPages = false
    }

    private fun splitTextToFitPage(text: String): Pair<String, String> {
        val lines = text.lines()
        var currentLines = 0
        var splitIndex = lines.size
        for ((index, line) in lines.withIndex()) {
            val cost = estimateLineCost(line)
            if (currentLines > 0 && currentLines + cost > MAX_LINES_PER_PAGE) {
                splitIndex = index
                break
            }
            currentLines += cost
        }
        if (splitIndex >= lines.size) {
            return text to ""
        }
        // Trims where the text is cut, so the kept part ends without blank lines and the overflow
        // starts without them.
        return lines.take(splitIndex).joinToString("\n").trimEnd() to
            lines.drop(splitIndex).joinToString("\n").trimStart()
    }

    /**
     * Estimates how many wrapped lines a source line will use. A line holding only a sized image
     * tag costs its clamped height plus the 4-pixel gap, divided by the line pitch and rounded up:
     * with field_2000 at 9, height 80 costs ceil(84 / 10) = 9.
     */
    private fun estimateLineCost(line: String): Int {
        val image = IMG_SIZE_REGEX.find(line)
        if (image != null && line.replace(image.value, "").isBlank()) {
            val height = image.groupValues[2].toIntOrNull()?.coerceIn(16, PAGE_CONTENT_H) ?: 80
            return kotlin.math.ceil((height + 4).toDouble() / (field_22793.field_2000 + 1)).toInt().coerceAtLeast(1)
        }
        // Markup is removed before measuring. Removing "*" after "**" also removes any literal
        // asterisks, and a bare [img]...[/img] tag is not matched by IMG_SIZE_REGEX, so it is
        // measured as text.
        val visible = stripColorTags(stripAlignment(line))
            .replace("**", "")
            .replace("__", "")
            .replace("~~", "")
            .replace("*", "")
        val strippedImage = visible.replace(IMG_SIZE_REGEX, "")
        // Width over PAGE_W, rounded up and at least 1: a 300-pixel line costs ceil(300 / 132) =
        // 3, and an empty line costs 1.
        return (field_22793.method_1727(strippedImage).coerceAtLeast(1).toDouble() / PAGE_W).let { kotlin.math.ceil(it).toInt() }.coerceAtLeast(1)
    }

    /**
     * Joins carried-over text to the start of a page. A blank prefix leaves the page as it was, a
     * blank page becomes the trimmed prefix, and otherwise the two are joined with one newline and
     * the whitespace at the join is removed.
     */
    private fun prependPageText(prefix: String, text: String): String =
        when {
            prefix.isBlank() -> text
            text.isBlank() -> prefix.trim()
            else -> prefix.trimEnd() + "\n" + text.trimStart()
        }

    /**
     * One-based pair: currentPage 2 shows "3-4".
     */
    private fun pageCounterText(): String = "${currentPage + 1}-${currentPage + 2}"

    private fun bookLeft(): Int = (field_22789 - BOOK_W) / 2

    /**
     * Keeps 42 pixels below the book for the page counter, and the book never starts higher than y
     * = 8.
     */
    private fun bookTop(): Int = max((field_22790 - BOOK_H - 42) / 2, 8)

    private fun drawCenteredText(context: class_332, text: String, centerX: Int, y: Int) {
        context.method_51433(field_22793, text, centerX - field_22793.method_1727(text) / 2, y, TEXT_COLOR, false)
    }

    /**
     * Reads the inner edit box through the mixin accessor. The toolbar actions need it for
     * selection and insertion.
     */
    private fun class_7529.editBox(): class_7530 = (this as EditBoxWidgetAccessor).cyriVexEditBox

    /**
     * The right editor is checked first. If neither editor is focused, the last active one is
     * kept.
     */
    private fun refreshActiveEditor() {
        activePageEditor = when {
            rightPageEditor.method_25370() -> rightPageEditor
            leftPageEditor.method_25370() -> leftPageEditor
            else -> activePageEditor
        }
    }

    /**
     * Lets the normal click handling run first, because it can move focus, and then updates
     * activePageEditor from the new focus.
     */
    override fun method_25402(click: class_11909, doubled: Boolean): Boolean {
        val handled = super.method_25402(click, doubled)
        refreshActiveEditor()
        return handled
    }

    override fun method_25421(): Boolean = false

    /**
     * For a lectern screen, closes once method_17418().method_7960() is true. Otherwise it snaps
     * to the handler's page, rounded down to even, and reloads the editors only when that page
     * differs from currentPage.
     */
    override fun method_25393() {
        super.method_25393()
        val handler = lecternHandler ?: return
        if (handler.method_17418().method_7960()) {
            method_25419()
            return
        }
        val syncedPage = handler.method_17419().coerceAtLeast(0).let { it - (it % 2) }
        if (syncedPage != currentPage) {
            currentPage = syncedPage
            loadPagesToEditors()
            updatePageButtons()
        }
    }

    /**
     * Saves first so edits are not lost on any close path. For a lectern it calls method_7346() on
     * the client player before the base close.
     */
    override fun method_25419() {
        saveEditorsToPages()
        if (lecternHandler != null) {
            field_22787?.field_1724?.method_7346()
        }
        super.method_25419()
    }

    /**
     * Screen-space bounds of one page. right is needed for right alignment and bottom for
     * clipping.
     */
    private data class PageColumn(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int,
    )

    /**
     * One wrapped token together with the segment whose style it is drawn with.
     */
    private data class StyledToken(
        val text: String,
        val segment: TextSegment,
    )

    /**
     * hex is written into the color markup, and rgb colors the option's label on the cycling
     * button.
     */
    private enum class TextColorOption(val label: String, val hex: String, val rgb: Int) {
        BLACK("Black", "#000000", 0x000000),
        RED("Red", "#AA0000", 0xAA0000),
        GOLD("Gold", "#FFAA00", 0xFFAA00),
        GREEN("Green", "#00AA00", 0x00AA00),
        BLUE("Blue", "#0000AA", 0x0000AA),
        PURPLE("Purple", "#AA00AA", 0xAA00AA),
    }

    /**
     * Image-only arrow button. Pressing it runs onPress only while it is active.
     */
    private class PageArrowButton(
        x: Int,
        y: Int,
        private val texture: class_2960,
        private val hoverTexture: class_2960,
        private val onPress: () -> Unit,
    ) : class_339(x, y, ARROW_SIZE, ARROW_SIZE, class_2561.method_43473()) {

        override fun method_48579(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
            // The hover image is used only when the button is hovered and active, so a disabled
            // arrow always shows its plain texture.
            val currentTexture = if (method_49606() && field_22763) hoverTexture else texture
            context.method_25290(
                class_10799.field_56883,
                currentTexture,
                method_46426(),
                method_46427(),
                0f,
                0f,
                field_22758,
                field_22759,
                field_22758,
                field_22759,
            )
        }

        override fun method_25348(click: class_11909, doubled: Boolean) {
            if (field_22763) {
                onPress.invoke()
            }
        }

        override fun method_47399(builder: class_6382) {
            method_37021(builder)
        }
    }

    /**
     * Square image button. The texture is asked for on every frame, which lets editButton switch
     * between pen and preview icons as editMode changes.
     */
    private class IconButton(
        x: Int,
        y: Int,
        size: Int,
        private val textureProvider: () -> class_2960,
        private val onPress: () -> Unit,
    ) : class_339(x, y, size, size, class_2561.method_43473()) {

        override fun method_48579(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
            context.method_25290(
                class_10799.field_56883,
                textureProvider.invoke(),
                method_46426(),
                method_46427(),
                0f,
                0f,
                field_22758,
                field_22759,
                field_22758,
                field_22759,
            )
        }

        override fun method_25348(click: class_11909, doubled: Boolean) {
            if (field_22763) {
                onPress.invoke()
            }
        }

        override fun method_47399(builder: class_6382) {
            method_37021(builder)
        }
    }

    companion object {
        val BOOK_TEXTURE: class_2960 = class_2960.method_60655("cyrivex", "textures/gui/book.png")
        val LEFT_ARROW_TEXTURE: class_2960 = class_2960.method_60655("cyrivex", "textures/gui/left_arrow.png")
        val LEFT_ARROW_HOVER_TEXTURE: class_2960 = class_2960.method_60655("cyrivex", "textures/gui/left_arrow_on_hover.png")
        val RIGHT_ARROW_TEXTURE: class_2960 = class_2960.method_60655("cyrivex", "textures/gui/right_arrow.png")
        val RIGHT_ARROW_HOVER_TEXTURE: class_2960 = class_2960.method_60655("cyrivex", "textures/gui/right_arrow_on_hover.png")
        val PEN_TEXTURE: class_2960 = class_2960.method_60655("cyrivex", "textures/gui/pen.png")
        val PREVIEW_TEXTURE: class_2960 = class_2960.method_60655("cyrivex", "textures/gui/preview.png")
        val CLOSE_BOOK_TEXTURE: class_2960 = class_2960.method_60655("cyrivex", "textures/gui/close_book.png")
        /**
         * The page layout constants fit inside BOOK_W: the left page spans 34 to 166 and the right
         * page 190 to 322.
         */
        const val BOOK_W = 360
        const val BOOK_H = 172
        const val BOOK_SOURCE_X = 48
        const val BOOK_SOURCE_Y = 50
        const val BOOK_SOURCE_W = 416
        const val BOOK_SOURCE_H = 199
        const val BOOK_TEXTURE_W = 512
        const val BOOK_TEXTURE_H = 512
        const val LEFT_PAGE_X = 34
        const val RIGHT_PAGE_X = 190
        const val PAGE_Y = 30
        const val PAGE_W = 132
        /**
         * PAGE_BOTTOM - PAGE_Y equals PAGE_CONTENT_H (142 - 30 = 112), so the editors and the
         * rendered page share one height.
         */
        const val PAGE_BOTTOM = 142
        const val PAGE_CONTENT_H = 112
        /**
         * Used both as the editors' line limit and as the budget in splitTextToFitPage.
         */
        const val MAX_LINES_PER_PAGE = 11
        const val ARROW_SIZE = 32
        const val ARROW_BOTTOM_OFFSET = 40
        const val LEFT_ARROW_X = 24
        const val RIGHT_ARROW_X = 304
        const val TOOL_ICON_SIZE = 32
        const val IMAGE_PROMPT_W = 260
        const val IMAGE_PROMPT_H = 104
        const val SIGN_PROMPT_W = 240
        const val SIGN_PROMPT_H = 88
        const val TEXT_COLOR = 0xFF000000.toInt()
        const val EDITOR_TEXT_COLOR = 0xFF3F3F3F.toInt()
        const val MODAL_FIELD_TEXT_COLOR = 0xFFFFFFFF.toInt()
        /**
         * Group 1 is the width and group 2 the height, which estimateLineCost reads. The lazy
         * match stops at the nearest closing tag, and letter case in the tags is ignored.
         */
        val IMG_SIZE_REGEX = Regex("""\[img=(\d+)x(\d+)].+?\[/img]""", RegexOption.IGNORE_CASE)
    }
}
