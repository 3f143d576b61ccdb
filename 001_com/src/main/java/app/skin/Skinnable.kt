/*
 * Contract for views or objects that can apply the current skin.
 */
package app.skin

interface Skinnable {
    fun applySkin(): Boolean
}
