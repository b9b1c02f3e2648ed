// Stand-in for Minecraft's chat component: plain text.
package net.minecraft.network.chat

class Component(val text: String) {
    companion object {
        // literal
        fun m_237113_(text: String) = Component(text)
    }
}
