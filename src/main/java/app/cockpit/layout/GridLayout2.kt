/*
 * Places children row by row into equal cells of the layout's hitBounds. Each child is sized to
 * its cell times scale and kept centered on that cell. With 3 columns, the fifth child lands in
 * column 1, row 1.
 */
package app.cockpit.layout

class GridLayout2 : AnchorLayout() {
    var columns = 1
    var rows = 1

    var scale = 1.0f

    override fun layout() {
        val w = layout.children.size

        for (i in 0 until w) {
            val column = i % columns
            val row = i / columns

            val child = layout.children[i]

            val bounds = layout.hitBounds

            val width = bounds.width() / columns
            val height = bounds.height() / rows

            val x = column * width + bounds.left
            val y = row * height + bounds.top

            val scaledWidth = (width * scale)
            val scaledHeight = (height * scale)

            child.setSize(scaledWidth, scaledHeight)

            child.setPosition(x - (width * (scale - 1f)) / 2, y - (height * (scale - 1f)) / 2)
        }
    }
}
