/*
 * Records one check alert with its check type, date and player UUID, and can broadcast a formatted
 * message to online players holding the vester.alert permission. Building an Alert with a non-null
 * player also registers it on that player's profile, so the wrapper must be a PlayerProfile.
 */
package com.norsator.vester.check;

import com.norsator.vester.AntiCheatPlugin.CheckType;
import com.norsator.vester.data.PlayerProfile;
import com.norsator.vester.data.PlayerWrapper;
import com.norsator.vester.plugin.Sky;

import java.util.Date;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Alert {

    private CheckType type;
    
    private Date date;
    
    private UUID uuid;
    
    public Alert(CheckType checkType, Date date, PlayerWrapper player) {
        this.type = checkType;
        this.date = date;
        // With a null player the uuid stays null and the alert is stored nowhere.
        if(player != null) {
            this.uuid = player.getUniqueId();
            ((PlayerProfile) player).addAlert(this);
        }
    }

    public CheckType getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    public UUID getUuid() {
        return uuid;
    }
    
    public void sendAlert(String player, int amount) {
        // The message is the custom name, a space, then the check's configured message with %p
        // replaced by the player name and %a by the amount; amount 5 becomes "5".
        final String alert = Sky.core.getCustomName() + " " + ((CheckConfig) Sky.core.getCheck(type)).getMessage().replace("%p", player).replace("%a", amount + "");
        for(Player p : Bukkit.getOnlinePlayers()) {
            if(p.hasPermission("vester.alert"))
                p.sendMessage(alert);
        }
    }
    
    /**
     * Alerts read from the file in separate loads are equal when type, date and player match.
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof Alert))
            return false;
        final Alert other = (Alert) o;
        return type == other.type && Objects.equals(date, other.date) && Objects.equals(uuid, other.uuid);
    }
    
    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal alerts share a hash.
        return Objects.hash(type, date, uuid);
    }
    
}
