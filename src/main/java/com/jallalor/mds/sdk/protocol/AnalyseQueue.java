/*
 * Hands FunctionUnit items between threads through a bounded LinkedBlockingQueue, with blocking
 * put and take. initQueue must run before any other call because every method uses the queue
 * field, which is null until then; setQueue can swap in another queue.
 */
package com.jallalor.mds.sdk.protocol;

import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.function.StepInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AnalyseQueue {
	
	private BlockingQueue<FunctionUnit> queue;
	
	public void initQueue(int maxSize) {
		queue = new LinkedBlockingQueue<FunctionUnit>(maxSize);
	}

	public void put(FunctionUnit functionUnit) {
		try {
			// Blocks while the queue is full; if the thread is interrupted, the trace is printed
			// and the unit is not queued.
			queue.put(functionUnit);
		} catch (InterruptedException e1) {	
			e1.printStackTrace();
		}
	}
	
	public FunctionUnit get() {		
		FunctionUnit functionUnit = null;
		try {
			// Blocks until an item arrives; an interrupt makes this return null, so callers must
			// handle null.
			functionUnit = queue.take();
		} catch (InterruptedException e) {			
			e.printStackTrace();
		}
		
		return functionUnit;
	}
	
	public void clear() {
		queue.clear();
	}
	
	public int getSize() {
		return queue.size();
	}
	
	//returns the step type of the first step of the next queued function, or 0
	public int tryGetNextFunction() {
		// peek leaves the head in place, so this previews the next function without consuming it.
		FunctionUnit functionUnit = queue.peek();
		if(functionUnit != null) {
			StepInfo stepInfo = (StepInfo)functionUnit.getFirstStep();
			if(stepInfo != null) {
				return stepInfo.getStepType();
			}			
		}
		return 0;
	}

	public BlockingQueue<FunctionUnit> getQueue() {
		return queue;
	}

	public void setQueue(BlockingQueue<FunctionUnit> queue) {
		this.queue = queue;
	}
	
}
