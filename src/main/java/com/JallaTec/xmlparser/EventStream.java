/*
 * Wraps an ordered list of CaseEvent objects with an error code; the constructor creates the list
 * empty, and error stays 0 until set.
 */
package com.JallaTec.xmlparser;

import java.util.ArrayList;
import java.util.List;

public class EventStream {
	private List<CaseEvent> eventStream;
	private int error;
	
	public EventStream(){
		eventStream = new ArrayList<CaseEvent>();
	}

	public List<CaseEvent> getEventStream() {
		return eventStream;
	}

	public void setEventStream(List<CaseEvent> eventStream) {
		this.eventStream = eventStream;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	
}
