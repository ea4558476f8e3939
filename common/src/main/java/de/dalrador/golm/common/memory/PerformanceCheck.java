package de.dalrador.golm.common.memory;

/**
 * Class providing functions for measuring the performance of 
 * a block of code. It provides three features: it times blocks of
 * code and allows comparison of the actual time to previous timing
 * calls, measures memory usage and allows for profile logging.
 * All measurements are done cumulative, by calling reset() all counters
 * are set to zero and a new performance measurement can be started.
 * 
 * 
 */
public class PerformanceCheck {
	/**
	 * Timing starts at construction, but the memory baseline stays 0 until reset(). Before then,
	 * memory() reports the total heap in use.
	 */
	private long timing = System.currentTimeMillis();
	private long lastTiming = 0;
	private long memory = 0;
	private long lastMemory = 0;
	
	/** 
	 * resets timing and memory checking. GC's and finalizers.
	 */
	public void reset() {
		try	{
   			// Finalization and collection are requested twice, with yields between, to let the
   			// collector settle before the baseline is read. System.gc only requests a collection.
   			System.runFinalization();
   			Thread.yield();
   			System.gc(); 
   			Thread.yield();
   			System.runFinalization();
   			Thread.yield();
   			System.gc();
   			Thread.yield();
   			memory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
   			lastMemory = memory;
   		}  catch (Exception ex) {
           System.out.println("Warning: Exception during garbage collection for memory profiling: " + ex.getMessage());
        }
		timing = System.currentTimeMillis();
        lastTiming = System.currentTimeMillis();
	}
	
	/**
	 * logs the timing to stdOut. Times are relative to the last reset() call.
	 * @param message to be printed.
	 */
	public void timing(String message) {
	    System.out.println(timing() + ": " + message);
	}
	
	/**
	 * returns a string with the elapsed time to the
	 * last call of reset(). In brakets the elaspsed time is printed
	 * in reference to the last timing() call.<ie  " time 00:839(00:739)"</br> 
	 * 
	 * @return a string with the timing data, format is seconds:ms(seconds:ms since the last timing).
	 */
	public String timing() {
	    long now = System.currentTimeMillis() - timing;
	    long rel = System.currentTimeMillis() - lastTiming;
	    lastTiming = System.currentTimeMillis();
	    // For example, 1839 ms since reset and 739 ms since the last call give " time
	    // 01:839(00:739)".
	    return " time " + pad2(now / 1000) + ":" + pad3(now % 1000)+"("+pad2(rel / 1000) + ":" + pad3(rel % 1000)+")";
	}
	       
	/**
	 * prints the memory reading followed by the provided string.
	 * @param message  e.g. context info.
	 */
	public void memory(String message) {
	    System.out.println(memory() + " " + message);
	}
	
	/**
	 * checks memory. returns a string with memory usage relative
	 * to the reset() call and the last memory()
	 * call, displayed in brackets. The amount of memory
	 * is in mb, kb or bytes depending on priority of the units.
	 * </br><ie memory: 100.000.000(12.000.000)/</br> 
	 * @return memory stats.
	 */
	public String memory() {
	    long offset = System.currentTimeMillis();
	    
	    try
		{
   			System.runFinalization();
   			Thread.yield();
   			System.gc(); 
   			Thread.yield();
   			System.runFinalization();
   			Thread.yield();
   			System.gc();
   			Thread.yield();
   		} catch (Exception ex) {
           System.out.println("Warning: Exception during garbage collection for memory profiling: " + ex.getMessage());   			
        }
	    
	    long total = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	    // absolute is measured from the reset() baseline and relative from the previous memory()
	    // call.
	    long absolute = total - memory;
	    long relative = total - lastMemory;
	    lastMemory = total;
	    
	    // the time spent collecting garbage is excluded from the timing.
	    offset -= System.currentTimeMillis();
	    // offset now holds start minus end, which is minus the GC time. Subtracting it moves both
	    // reference points later, so a 50 ms collection shifts them forward by 50 ms.
	    timing -= offset;
	    lastTiming -= offset;
	    
	    return "memory: " + formatMemory(absolute) + "(" + formatMemory(relative) +
	           ")";
	}
	
	/**
	 * profile both time and memory consumption.
	 * @param message - context description.
	 */
	public void profile(String message) {
	    System.out.println(message + ": " + profile());
	}
	
	/**
	 *	profile both time and memory consumption and store in a string
	 */
	public String profile() {
	    return timing() + " " + memory();
	}
	
	public void log(String message)
	{
	    System.out.println(message);
	}
	
	
	private static final String formatMemory(long mem) {
	
	    long mb = 0;
	    long kb = 0;	
	    
	    // For example, 12345678 splits into 12 MB, 345 KB and 678 bytes and prints "12.345.678",
	    // and 1500 prints "1.500". Negative values skip both branches and print unformatted.
	    if (mem > 999999)
	    {
	        mb = mem / 1000000;
	        mem -= mb * 1000000;
	    }    
	    
	    if (mem > 999)
	    {
	        kb = mem / 1000;
	        mem -= kb * 1000;
	    }
	    
	    if (mb > 0)
	        return mb + "." + pad3(kb)+ "." + pad3(mem);
	    else if (kb > 0)
	        return kb + "." + pad3(mem);
	    else
	        return Long.toString(mem);
	}
	
	private static final String pad2(long in)
	{
	    if (in < 10)
	        return "0" + in;
	    else
	        return "" + in;    
	}
	private static final String pad3(long in)
	{
	    // Built on pad2: 5 gives "005", 45 gives "045", and 123 stays "123".
	    String pad = pad2(in);
	    if (pad.length() < 3)
	        return "0" + pad;
	    else
	        return pad;        
	}
}
