/*
 * Adapts a Log4j Logger to the ILogger interface and replaces Log4j's message formatting with a
 * custom factory that fills <>, {} and [] placeholders and caps message length. Each instance gets
 * its Log4j logger through the shared LogFactory, so Log4j passes every pattern and argument array
 * from the delegating methods to LogFactory.newMessage. That method calls formMessage, which scans
 * the pattern and writes literal text and rendered arguments into a LimitedBuilder. The builder
 * stops taking text once its length budget is spent. The result is wrapped in a SimpleLogMessage
 * together with a trailing Throwable argument, if there is one. The length limit is read once,
 * when the static factory is created.
 */
package com.syratec.logging;

import com.syratec.interfaces.SecureCollection;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.message.AbstractMessageFactory;
import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.message.MessageFactory;
import org.apache.logging.log4j.message.ParameterizedMessage;
import org.apache.logging.log4j.util.PropertiesUtil;

/**
 * Log impl and format redefining for log4j logger.
 * The class limits message size by a customisable value.
 *
 */
public class Log4jLogger implements ILogger {
	/* 
	 * There are three kinds of placeholders:
	 * 
	 * 1. <> - a compact view:
	 * 		- arrays, collections or maps - size and first element;
	 * 		- nested arrays, collections or maps - the same, recursively;
	 * 		- other objects - deep view;
	 * 2. {} - deep view of the argument;
	 * 3. [] - null check only: "-not null-" (or "-null-");
	 * 
	 * A placeholder preceded by a backslash is output as is.
	 */
	private static final MessageFactory logFactory = new LogFactory();
	 
	/**
	 * Marker appended wherever text is cut off; its length is reserved up front by LimitedBuilder.
	 */
	private static final String TRIM_TAIL = "...";
	
	private static final String NULL_MARKER = "-null-";
		
	/**
	 * Key used both as a Log4j property and as an environment variable when LogFactory reads the
	 * length limit.
	 */
	private static final String MSG_MAX_LEN_PROPERTY_NAME = "autoLog.msgMaxLen";
	
	/**
	 * Passing logFactory here makes Log4j format every message of this logger with formMessage
	 * instead of its own parameter substitution.
	 */
	public static ILogger build(Class<?> cl) {
		return new Log4jLogger(LogManager.getLogger(cl, logFactory));
	}
	
	public static ILogger build(String name) {
		return new Log4jLogger(LogManager.getLogger(name, logFactory));
	}

	private final Logger impl;
	
	private Log4jLogger(Logger i) {
		impl = i;
	}
	
	@Override
	public void log(Level level, String pattern, Object... args) {
		impl.log(level, pattern, args);
	}
	
	@Override
	public void trace(String pattern, Object... args) {
		impl.trace(pattern, args);
	}
	
	@Override
	public void debug(String pattern, Object... args) {
		impl.debug(pattern, args);
	}
	
	@Override
	public void info(String pattern, Object... args) {
		impl.info(pattern, args);
	}
	
	@Override
	public void warn(String pattern, Object... args) {
		impl.warn(pattern, args);
	}
	
	@Override
	public void error(String pattern, Object... args) {
		impl.error(pattern, args);
	}
	
	@Override
	public void fatal(String pattern, Object... args) {
		impl.fatal(pattern, args);
	}
	
	@Override
	public void entry(Object... args) {
		// Logs a trace-level entry record through Log4j flow tracing with a null format, so the
		// arguments are passed to Log4j as they are.
		impl.traceEntry(null, args);
	}
	
	@Override
	public <T extends Throwable> T throwing(T t) {
		return impl.throwing(t);
	}
	
	@Override
	public void catching(Throwable t) {
		impl.catching(t);
	}
	
	@Override
	public void catching(Level level, Throwable t) {
		impl.catching(level, t);
	}
	
	@Override
	public <R> R exit(String pattern, R val) {
		return traceExit(pattern, val);
	}
	
	@Override
	public <R> R traceExit(String pattern, R val) {
		// Wraps val as the only parameter, so the pattern's first placeholder renders the returned
		// value.
		impl.trace(pattern, new Object[]{val});
		return val;
	}
	
	@Override
	public <R> R debugExit(String pattern, R val) {
		impl.debug(pattern, new Object[]{val});
		return val;
	}
	
	@Override
	public <R> R infoExit(String pattern, R val) {
		impl.info(pattern, new Object[]{val});
		return val;
	}
	
	@Override
	public <R> R traceUnitary(String pattern, R val, Object... args) {
		// The caller must pass at least one argument: the last slot is overwritten with val, which
		// also changes the caller's array. With no arguments this line throws
		// ArrayIndexOutOfBoundsException.
		args[args.length -1] = val;
		impl.trace(pattern, args);
		return val;
	}
	
	@Override
	public <R> R debugUnitary(String pattern, R val, Object... args) {
		args[args.length -1] = val;
		impl.debug(pattern, args);
		return val;
	}
	
	@Override
	public <R> R infoUnitary(String pattern, R val, Object... args) {
		args[args.length -1] = val;
		impl.info(pattern, args);
		return val;
	}
	
	@Override
	public boolean isTraceEnabled() {
        return impl.isTraceEnabled();
    }

	@Override
    public boolean isDebugEnabled() {
        return impl.isDebugEnabled();
    }

    @Override
    public boolean isInfoEnabled() {
        return impl.isInfoEnabled();
    }

    @Override
    public boolean isWarnEnabled() {
        return impl.isWarnEnabled();
    }
	
    /**
     * Holds text that is already formatted, so Log4j layouts print it unchanged; the format is
     * null and the parameter list is empty.
     */
    private static class SimpleLogMessage implements Message {
    	
    	static final long serialVersionUID = 1L;
    	
    	final String message;

    	final Throwable throwable;

    	SimpleLogMessage(final String msg) {
			this(msg, null);
		}

    	SimpleLogMessage(final String msg, final Throwable t) {
			message = msg;
			throwable = t;
		}

		@Override
		public String getFormattedMessage() {
			return message;
		}

		@Override
		public String getFormat() {
			return null;
		}

		@Override
		public Object[] getParameters() {
			return new Object[0];
		}

		@Override
		public Throwable getThrowable() {
			return throwable;
		}
    }
    
    /**
     * Accumulates message text against a character budget of maxLen minus the tail length; once
     * the budget reaches zero, further appends are ignored.
     */
    private static class LimitedBuilder {
    	
    	int remain;
    	
		final StringBuilder builder;

		LimitedBuilder(final int maxLen) {
			// Reserves room for TRIM_TAIL, so with maxLen 1000 there are 997 characters to spend
			// before cutting starts.
			remain = maxLen - TRIM_TAIL.length();
			builder = new StringBuilder(maxLen);
		}

		LimitedBuilder append(final CharSequence str) {
	        if (str != null) {
	        	append(str, 0, str.length());
	        }
	        return this;
	    }
		
		LimitedBuilder append(final CharSequence str,  final int start, final int end) {
			int l = end - start;
	        if (l > 0) {
	            if (l <= remain) {
	            	builder.append(str, start, end);
	            	remain -= l;
	            } else if (remain > 0) {
	            	// The piece does not fit, so only its first remain+1 characters are added,
	            	// followed by the tail, and the budget is set to zero so that every later
	            	// append is dropped.
	            	builder.append(str, start, start + remain + 1);
            		builder.append(TRIM_TAIL);
            		remain = 0;
	            }
	        }
	        return this;
		}
		
		@Override
		public String toString() {
			return builder.toString();
		}

		boolean isFull() {
			return remain < 1;
		}
    }
    
    /**
     * Used when no formatting is needed: a null or short source is returned as it is, and a longer
     * one is cut to maxLen characters with TRIM_TAIL added.
     */
    private static String trimToSize(final String src, final int maxLen) {
        int l = src == null ? 0 : src.length();
        return l > maxLen ? new StringBuilder(src.substring(0, maxLen)).append(TRIM_TAIL).toString() : src;
    }
    
    /**
     * Ties a placeholder's opening character to the way its argument is rendered; formMessage
     * finds the closing character and then checks the one before it against lead.
     */
    private static abstract class PlaceholderDescriptor {
    	
    	final char lead;
    	
        PlaceholderDescriptor(final char ch) {
			lead = ch;
		}
        
		abstract void append(final LimitedBuilder b, final Object arg);
    }
    
    private static final PlaceholderDescriptor COMPACT_ARGUMENT = new PlaceholderDescriptor('<') {

		@Override
		void append(LimitedBuilder b, Object arg) {
			appendCompact(b, arg);
		}
    };
    
    private static final PlaceholderDescriptor REGULAT_ARGUMENT = new PlaceholderDescriptor('{') {

		@Override
		void append(LimitedBuilder b, Object arg) {
			b.append(ParameterizedMessage.deepToString(arg));
		}
    };
    
    /**
     * Renders only whether the argument is null, never its contents.
     */
    private static final PlaceholderDescriptor SIMPLE_ARGUMENT = new PlaceholderDescriptor('[') {

		@Override
		void append(LimitedBuilder b, Object arg) {
			b.append(arg == null ? NULL_MARKER : "-not null-");
		}
    };
    
    /**
     * Renders the size and first element of arrays, maps and collections, and recurses into that
     * element. For example, a list holding one int array {7, 8} becomes "<sz:1|<sz:2|7>>". Other
     * objects get a deep view.
     */
    private static void appendCompact(final LimitedBuilder b, final Object o) {
    	// SecureCollection is checked before the fullness test and printed through its own
    	// toString, even when the budget is spent.
    	if (o instanceof SecureCollection) {
    		b.append(o.toString());
    		return;
    	}
    	if (b.isFull()) {
    		return;
    	}
    	if (o == null) {
    		b.append(NULL_MARKER);
    		return;
    	}
    	int count = 0;
    	Object objValue = null;
    	CharSequence strValue = null;
    	Iterator<?> it = null;
    	Class<?> oClass = o.getClass();
    	if (oClass.isArray()) {
    		count = Array.getLength(o);
    		if (count > 0) {
    			if (oClass == byte[].class) {
    				strValue = Byte.toString(((byte[]) o)[0]);
    			} else if (oClass == short[].class) {
    				strValue = Short.toString(((short[]) o)[0]);
    			} else if (oClass == int[].class) {
    				strValue = Integer.toString(((int[]) o)[0]);
    			} else if (oClass == long[].class) {
    				strValue = Long.toString(((long[]) o)[0]);
    			} else if (oClass == float[].class) {
    				strValue = Float.toString(((float[]) o)[0]);
    			} else if (oClass == double[].class) {
    				strValue = Double.toString(((double[]) o)[0]);
    			} else if (oClass == boolean[].class) {
    				strValue = Boolean.toString(((boolean[]) o)[0]);
    			} else if (oClass == char[].class) {
    				strValue = Character.toString(((char[]) o)[0]);
    			} else {
    				// Any non-primitive array is cast to Object[]; its first element is rendered
    				// recursively below.
    				objValue = ((Object[]) o)[0];
    			}
    		}
    	} else if (o instanceof Map) {
    		Map<?,?> m = (Map<?,?>)o;
    		count = m.size();
    		// For a map, the first element is its first entry, which has no special case and is
    		// rendered with a deep view.
    		it = m.entrySet().iterator();
    	} else if (o instanceof Collection && ! (o instanceof CharSequence)) {
    		Collection<?> c = (Collection<?>)o;
    		count = c.size();
    		it = c.iterator();
    	} else {
    		b.append(ParameterizedMessage.deepToString(o));
    		return;
    	}
    	b.append("<sz:").append(Integer.toString(count));
    	if (it != null && it.hasNext()) {
    		objValue = it.next();
    	} 
		// An empty container, or one whose first element is null, gets no "|" part: an empty list
		// gives "<sz:0>".
		if (strValue != null || objValue != null) {
			b.append("|");
			if (strValue != null) {
				b.append(strValue);
			} else {
				appendCompact(b, objValue);
			}
		}
    	b.append(">");
	}
    
    /**
     * Replaces placeholders with arguments in order, writing "-none-" once the arguments run out.
     * For example, "a {} b" with [5] finds '}' at index 3 preceded by '{', appends "a ", then "5",
     * then the rest " b", giving "a 5 b".
     */
    private static String formMessage(final int maxLen, final String pattern, final Object[] params) {
    	final int paramLen = params.length;
		final int patternLen = pattern.length();
    	// Without parameters or pattern text there is nothing to substitute, so the pattern is
    	// only cut to length.
    	if (paramLen < 1 || patternLen < 1) {
    		return trimToSize(pattern, maxLen);
    	}
    	LimitedBuilder builder = new LimitedBuilder(maxLen);
    	int prefixStart = 0;
		int argIdx = 0;
    	for (int i = 0; i < patternLen; i++) {
    		char c = pattern.charAt(i); 
    		PlaceholderDescriptor descriptor = null;
    		// a placeholder is detected by its closing character, the lead is checked below
    		switch (c) {
    		case '>':
    			descriptor = COMPACT_ARGUMENT;
    			break;
    		case ']':
    			descriptor = SIMPLE_ARGUMENT;
    			break;
    		case '}':
    			descriptor = REGULAT_ARGUMENT;
    			break;
    		default:
    			break;
    		}
    		if (descriptor != null && i > 0 && pattern.charAt(i - 1) == descriptor.lead) {
    			// Escaped placeholder: the text before the backslash is written and prefixStart
    			// moves to the lead. The backslash is dropped and the placeholder is kept as text,
    			// so "x \{} y" becomes "x {} y". No argument is used.
    			if (i > 1 && pattern.charAt(i - 2) == '\\') {
    	    		builder.append(pattern, prefixStart, i - 2);
    	    		prefixStart = i -1;
    			} else {
    	    		builder.append(pattern, prefixStart, i - 1);
    	    		if (argIdx < params.length) {
    	    			descriptor.append(builder, params[argIdx]);
    	    		} else {
    	    			builder.append("-none-");
    	    		}
    				argIdx++;
    				prefixStart = i + 1;
        			// Once the budget is spent, scanning stops; the final append below then adds
        			// nothing.
        			if (builder.isFull()) {
        				break;
        			}
    			}
    		}
    	}
    	// Adds the literal text after the last placeholder, which is the whole pattern when no
    	// placeholder matched.
    	return builder.append(pattern, prefixStart, patternLen).toString();
    }
    
    private static class LogFactory extends AbstractMessageFactory {
    	
    	private static final long serialVersionUID = 1L;
    	
    	private final int msgMaxLen;
    	
    	LogFactory() {
    		// The Log4j property gives the limit, 1000 if it is unset. An environment variable of
    		// the same name overrides it. When that variable is missing or not a number, parseInt
    		// throws, the exception is ignored and the property value is kept.
    		int maxLen = PropertiesUtil.getProperties().getIntegerProperty(MSG_MAX_LEN_PROPERTY_NAME, 1000);
    		try {
    			maxLen = Integer.parseInt(System.getenv(MSG_MAX_LEN_PROPERTY_NAME));
    		} catch (Exception ignored) {
    		}
    		msgMaxLen = maxLen;
    	}
    	
    	@Override
   	    public Message newMessage(final String message, final Object... params) {
   	        final String formatted = formMessage(msgMaxLen, message, params);
   	        // A trailing Throwable is attached to the message for the layout's stack trace. It
   	        // still counts as an argument, so a placeholder left for it renders it as text too.
   	        final Object last = params.length > 0 ? params[params.length - 1] : null;
   	        return new SimpleLogMessage(formatted, last instanceof Throwable ? (Throwable) last : null);
   	    }
    }
}
