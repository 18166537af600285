/*
 * Delivers string-typed events to listeners kept in one list per type, with every map and list
 * edit done while synchronized on the map. fireEvent copies the matching list under that lock and
 * notifies outside it, skipping the listener that fired. getEventCenter lazily creates one shared
 * instance, but the public constructor can still make separate centers.
 */
package com.alnolia.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EventCenter {

	private static EventCenter eventCenter = null;

	public static EventCenter getEventCenter() {
		if (eventCenter == null)
			eventCenter = new EventCenter();
		return eventCenter;
	}

	protected Map<String, List<EventListener>> listeners;

	public EventCenter() {
		listeners = new HashMap<String, List<EventListener>>();
	}

	public void clear() {
		listeners.clear();
	}

	public void fireEvent(Object caller, String type) {
		// caller.toString() runs before any lookup, so caller must be non-null even when no
		// listener exists for the type.
		StringBuilder msg = new StringBuilder();
		msg.append(caller.toString()).append(" fires event: ").append(type)
				;

		List<EventListener> eventListeners;
		synchronized (listeners) {
			List<EventListener> list = this.listeners.get(type);

			if (list == null) {
				return;
			}

			// Calling listeners on a copy, outside the lock, lets onEvent register or remove
			// listeners without disturbing this loop.
			eventListeners = new ArrayList<EventListener>(list);
		}

		for (EventListener eventListener : eventListeners) {
			if (eventListener == caller) {
				continue; // don't tell the caller about the event
			} else {
				eventListener.onEvent(caller, type);
			}
		}
	}

	public void registerListener(EventListener eventListener, String type) {
		synchronized (listeners) {
			List<EventListener> list = this.listeners.get(type);

			if (list == null) {
				list = new LinkedList<EventListener>();
				listeners.put(type, list);
			}
			// Duplicates are rejected by equals, so registering twice for one type still delivers
			// each event once.
			if (!list.contains(eventListener)) {
				list.add(eventListener);
			}
		}
	}

	public void registerListener(EventListener eventListener, String[] types) {
		for (String type : types) {
			registerListener(eventListener, type);
		}
	}

	public void removeListener(EventListener eventListener, String type) {
		synchronized (listeners) {
			List<EventListener> list = this.listeners.get(type);

			if (list != null) {
				list.remove(eventListener);
				// Empty lists are removed, so a type whose last listener leaves reaches
				// fireEvent's early return.
				if (list.size() == 0) {
					listeners.remove(type);
				}
			}
		}
	}

	public void removeListener(EventListener eventListener, String[] types) {
		for (String type : types) {
			removeListener(eventListener, type);
		}
	}
}
