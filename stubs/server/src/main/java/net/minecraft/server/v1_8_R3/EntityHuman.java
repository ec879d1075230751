/* Stand-in for the server's EntityHuman. */
package net.minecraft.server.v1_8_R3;

public class EntityHuman extends EntityLiving {
}
