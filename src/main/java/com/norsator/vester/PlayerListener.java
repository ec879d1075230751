/*
 * Handles player events: a join stores the current time under SAFE, a quit unloads the profile,
 * and damage to a player marks them in combat and starts a background task that keeps that state
 * briefly before clearing it.
 */
package com.norsator.vester;

import com.norsator.vester.data.PlayerProfile;
import com.norsator.vester.data.PlayerWrapper;
import com.norsator.vester.plugin.Sky;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		Sky.getPlayerData(event.getPlayer()).putValue("SAFE", System.currentTimeMillis());
	}
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		PlayerProfile.unloadPlayer(event.getPlayer());
	}
	@EventHandler
	public void onEntityDamage(EntityDamageEvent event) {
		Entity entity = event.getEntity();
		if (entity instanceof Player) {
			final PlayerWrapper wrapper = Sky.getPlayerData((Player) entity);
			wrapper.setState(PacketIds.COMBAT_STATE, PlayerState.IN_COMBAT);
			// The task keeps the player in combat on passes with ticks 0 to 3, about 300 ms apart,
			// and ends on the fifth pass at roughly 1.2 s after the hit.
			TaskThread thread = (new TaskThread(new LoopTask() {
				int ticks = 0;
				@Override
				public void run() {
					if (ticks > 3) {
						// A later hit started its own task; only the latest one ends the combat.
						if (wrapper.getValue("COMBAT") == this)
							wrapper.setState(PacketIds.COMBAT_STATE, PlayerState.OUT_COMBAT);
						this.askStop();
					} else {
						wrapper.setState(PacketIds.COMBAT_STATE, PlayerState.IN_COMBAT);
					}
					ticks++;
					sleep(300);
				}
			}));
			// Stored before start so the task can compare itself with the latest entry; each later
			// hit overwrites it with its own task.
			wrapper.putValue("COMBAT", thread.task);
			thread.start();
		}
	}
}
