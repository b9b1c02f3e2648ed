// Stand-in for Minecraft's living entities and equipment slots.
package net.minecraft.world.entity

open class LivingEntity

// each slot's place in the player's inventory
enum class EquipmentSlot(val inventorySlot: Int) { FEET(36), LEGS(37), CHEST(38), HEAD(39), OFFHAND(40) }
