// Stand-in for Forge's event posted when a living entity dies.
package net.minecraftforge.event.entity.living

import net.minecraft.world.entity.LivingEntity
import net.minecraftforge.eventbus.api.Event

class LivingDeathEvent(val entity: LivingEntity) : Event()
