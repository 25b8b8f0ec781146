// Stand-in for Minecraft's BookUpdateC2SPacket.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public record class_2820(int slot, List<String> pages, Optional<String> title) {
}
