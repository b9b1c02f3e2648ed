// Stand-in for Forge's event posted on the mod bus when a config is loaded.
package net.minecraftforge.fml.event.config

import net.minecraftforge.eventbus.api.Event

class ModConfigEvent : Event()
