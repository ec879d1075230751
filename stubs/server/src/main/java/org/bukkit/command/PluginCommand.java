/* Stand-in for the Bukkit API's PluginCommand: a plug-in's command and the executor it is handed to. */
package org.bukkit.command;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String usage) {
		super(usage);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Runs the executor; a false from it sends the usage to the sender.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean success = executor != null && executor.onCommand(sender, this, label, args);
		if (!success && getUsage() != null)
			sender.sendMessage(getUsage().replace("<command>", label));
		return success;
	}
}
