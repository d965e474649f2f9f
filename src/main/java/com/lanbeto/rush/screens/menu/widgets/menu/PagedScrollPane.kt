/*
 * Lays out pages side by side in one table inside a horizontal scroll pane and snaps them into
 * place. While a pan, drag or fling is in progress, act records it. On the first frame after the
 * gesture ends, it snaps to a page chosen relative to currentPage. nextPage and prevPage shift the
 * scroll by one pane width before snapping. Setting disableScroll stops both scrolling and the
 * pane's own act.
 */
package com.lanbeto.rush.screens.menu.widgets.menu

import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.Table

class PagedScrollPane : ScrollPane(null) {

    private val content: Table = Table()

    private var wasPanDragFling = false
    var disableScroll = false
    var currentPage = 0
        private set

    init {
        content.defaults().space(50f)
        setActor(content)
    }

    fun addPages(vararg pages: Actor) {
        pages.forEach {
            content.add(it).expandY().fillY()
        }
    }

    fun addPage(page: Actor) {
        content.add(page).expandY().fillY()
    }

    override fun act(delta: Float) {
        if (disableScroll) return
        super.act(delta)
        // Snapping with direction 0 judges the page from the current scroll position and moves
        // currentPage by at most one page per call.
        if (wasPanDragFling && !isPanning && !isDragging && !isFlinging) {
            wasPanDragFling = false
            scrollToPage(0)
        } else if (isPanning || isDragging || isFlinging) {
            wasPanDragFling = isPanning || isDragging || isFlinging
        }
    }

    /**
     * Each existing page cell takes the pane width, so one page fills the view; pages added later
     * keep their size until the next call.
     */
    override fun setWidth(width: Float) {
        super.setWidth(width)
        content.cells.forEach {
            it.width(width)
        }
        content.invalidate()
    }

    fun setPageSpacing(pageSpacing: Float) {
        content.defaults().space(pageSpacing)
        content.cells.forEach { it.space(pageSpacing) }
        content.invalidate()
    }

    fun nextPage() {
        scrollToPage(1)
    }

    fun prevPage() {
        scrollToPage(-1)
    }

    private fun scrollToPage(direction: Int) {
        val nextScrollX = scrollX + width * direction
        // A pan, drag or fling that ends at either scroll edge leaves the last or first page in
        // view, so that page becomes the current one.
        if (direction == 0 && nextScrollX >= maxX) currentPage = content.children.size - 1
        if (direction == 0 && nextScrollX <= 0) currentPage = 0
        if (nextScrollX >= maxX || nextScrollX <= 0 || disableScroll) return

        val children = content.children
        val currentPageActor = children[currentPage]

        // A page counts as passed once the scroll moves beyond its left edge plus 10% of its
        // width. For example, a page at x 0 with width 400 has a threshold of 40, and a scroll of
        // 50 gives a diff of -10, so currentPage advances.
        val currentThreshold = currentPageActor.width * 0.1

        val nextXDiff = (currentPageActor.x + currentThreshold) - nextScrollX
        if (nextXDiff < 0 && currentPage < children.size - 1) {
            currentPage += 1
        } else if ((currentPageActor.x + currentThreshold) - nextScrollX > 0 && currentPage > 0) {
            currentPage -= 1
        }

        val currentScrollPage = children[currentPage]
        // Centers the chosen page in the view, kept within the scroll range.
        scrollX = MathUtils.clamp(
            currentScrollPage.x - (width - currentScrollPage.width) / 2,
            0f,
            maxX
        )
    }
}
