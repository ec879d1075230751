/* Stand-in for the server's EntityLiving. */
package net.minecraft.server.v1_8_R3;

public class EntityLiving extends Entity {
}
