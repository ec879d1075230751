/*
 * Bukkit entry point for the Vester anti-cheat. On enable it stores itself in the static instance,
 * then builds the AntiCheatPlugin core, which on disable is told to shut down. Static helpers log
 * to the console and look up per-player data through PlayerProfile.
 */
package com.norsator.vester.plugin;

import com.norsator.vester.AntiCheatPlugin;
import com.norsator.vester.data.PlayerProfile;
import com.norsator.vester.data.PlayerWrapper;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Sky extends JavaPlugin
{
	/**
	 * Static public variables
	 */
	static public Sky instance;
	
	static public final String VERSION 		= "1.1.0";
	static public final String PLUGIN_NAME 	= "SkyDiams";
	static public final String PROJECT_NAME = "Vester";
	

	/**
	 * Built once from the two constants before it, so it reads "[Vester 1.1.0]".
	 */
	static public final String LOG_PREFIX 	= "[" + PROJECT_NAME + " " + VERSION + "]";
	
	
	/**
	 * Plugin core
	 */
	static public AntiCheatPlugin core;
	
	public void onEnable()
	{
		instance = this;
		
		log("§e[Initializing Vester]");
		
		// Between the two log calls, so the second line shows only if this constructor returns.
		core = new AntiCheatPlugin(this);
		
		log("§e[Initializing completed]");
	}
	
	public void onDisable()
	{
		core.shutdown();
	}
	
	public static void log(String msg){
		Bukkit.getConsoleSender().sendMessage(LOG_PREFIX + " " + msg);
	}
	
	public static PlayerWrapper getPlayerData(Player player){
		return PlayerProfile.getOrCreate(player);
	}
	
	public static PlayerWrapper getPlayerDataByName(String playerName){
		return PlayerProfile.getByName(playerName);
	}
	
/**
 * Standalone entry point that the server never calls; run by hand, it prints 5.
 */
public static void main(String[] args) {

	Long boxed = 5L;
	
	if(boxed instanceof Long){
		long unboxed = boxed;
		
		System.out.println(unboxed);
	}
}

}
