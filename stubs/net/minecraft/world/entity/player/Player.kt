// Stand-in for Minecraft's player and its inventory: 0-8 hotbar, 9-35 main, 36-39 feet to head, 40 offhand.
package net.minecraft.world.entity.player

import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.item.ItemStack

class Player : LivingEntity() {
    private val inventory = Inventory()

    // getInventory
    fun m_150109_() = inventory

    // getItemBySlot
    fun m_6844_(slot: EquipmentSlot) = inventory.m_8020_(slot.inventorySlot)

    // setItemSlot
    fun m_8061_(slot: EquipmentSlot, stack: ItemStack) = inventory.m_6836_(slot.inventorySlot, stack)
}

class Inventory {
    private val items = MutableList(41) { ItemStack.f_41583_ }

    // getItem
    fun m_8020_(index: Int) = items[index]

    // setItem
    fun m_6836_(index: Int, stack: ItemStack) {
        items[index] = stack
    }
}
