// Stand-in for Minecraft's item stack: one named item.
package net.minecraft.world.item

class ItemStack(val item: String) {
    // isEmpty
    fun m_41619_() = item == "air"

    companion object {
        // EMPTY
        val f_41583_ = ItemStack("air")
    }
}
