/*
 * Builds AlertStore views over player profiles, looked up by online player, by name or by UUID.
 * Each lookup result is cast to PlayerProfile, so the lookup must return that type.
 */
package com.norsator.vester.alert;

import com.norsator.vester.data.PlayerProfile;
import com.norsator.vester.plugin.Sky;

import java.util.UUID;

import org.bukkit.entity.Player;

public class AlertFactory {

    public static AlertStore of(Player p) {
        return new AlertAdapter((PlayerProfile) Sky.getPlayerData(p));
    }
    
    public static AlertStore of(String s) {
        return new AlertAdapter((PlayerProfile) Sky.getPlayerDataByName(s));
    }
    
    public static AlertStore of(UUID uuid) {
        return new AlertAdapter((PlayerProfile) PlayerProfile.getByUuid(uuid));
    }
}
