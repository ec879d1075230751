/*
 * Base for a repeated task driven by TaskThread: run is called in a loop, askStop ends the loop,
 * and sleep or addSleep set the pause before the next call.
 */
package com.norsator.vester;

public abstract class LoopTask implements Runnable{
	protected boolean stopped = false;
	/**
	 * TaskThread resets this to 0 after each pause, so a request covers one pause only.
	 */
	protected long sleepTime = 0;
	public void askStop() {
		this.stopped = true;
	}
	public boolean isStop() {
		return stopped;
	}
	public void sleep(long l){
		sleepTime = l;
	}
	public void addSleep(long l) {
		this.sleepTime += l;
	}
}
