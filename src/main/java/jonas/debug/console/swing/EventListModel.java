/*
 * Backs a JList with message and color pairs, optionally adding the local time in front of each
 * message and echoing it to standard output. appendEvent either adds a pair directly, firing an
 * interval-added event and scrolling the related list to the last row, or queues it while a buffer
 * exists. setFreeze(true) creates that buffer, and setFreeze(false) starts a thread that moves the
 * queued pairs into the list and then drops the buffer. appendEvent and the draining thread both
 * synchronize on the model, so pairs reach the list in the order they arrived.
 */
package jonas.debug.console.swing;

import java.awt.Color;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.AbstractListModel;
import javax.swing.JList;

import jonas.tools.data.structures.Pair;

public class EventListModel extends AbstractListModel {

	private static final long serialVersionUID = 2155852019158521779L;

	private boolean printToSyso = false;

	private JList relatedList;

	private boolean autoscrolling = true;

	private boolean prependTime = true;

	private boolean freeze;

	/**
	 * Non-null from a freeze until its drain finishes; null means appendEvent adds straight to the
	 * list.
	 */
	private ConcurrentLinkedQueue<Pair<String, Color>> buffer;

	private LinkedList<Pair<String, Color>> events = new LinkedList<Pair<String, Color>>();

	public synchronized void appendEvent(String eventMessage, Color color) {
		// time() uses the default time format of DateFormat.getTimeInstance.
		String prependix = prependTime ? time() + ": " : "";
		String msg = prependix + eventMessage;
		if (printToSyso)
			System.out.println(msg);

		Pair<String, Color> pair = new Pair<String, Color>(msg, color);
		// Lines queued while frozen and not yet drained after unfreezing keep their place ahead.
		if (buffer != null) {
			buffer.add(pair);
		} else {
			appendEventDirectly(pair);
		}
	}

	private void appendEventDirectly(Pair<String, Color> pair) {
		events.add(pair);
		// Both ends of the interval are the new last index; for example, after the third event it
		// is 2 to 2.
		fireIntervalAdded(this, events.size() - 1, events.size() - 1);
		if (autoscrolling && relatedList != null) {
			try {
				relatedList.ensureIndexIsVisible(events.size() - 1);
			} catch (Exception e) {
			}
		}
	}

	private String time() {
		long ts = System.currentTimeMillis();
		DateFormat df = DateFormat.getTimeInstance();
		return df.format(new Date(ts));
	}

	@Override
	public Object getElementAt(int index) {
		if (events != null) {
			Pair<String, Color> pair = events.get(index);
			if (pair != null)
				return pair.getOne();
		}
		return "";
	}

	public Color getColorAt(int index) {
		// The size check makes an out-of-range index return black here.
		if (events != null && events.size() > index) {
			Pair<String, Color> p = events.get(index);
			if (p != null)
				return p.getTwo();
		}
		return Color.black;
	}

	@Override
	public int getSize() {
		if (events != null)
			return events.size();
		else
			return 0;
	}

	public JList getRelatedList() {
		return relatedList;
	}

	public void setRelatedList(JList relatedList) {
		this.relatedList = relatedList;
	}

	public boolean isAutoscrolling() {
		return autoscrolling;
	}

	public void setAutoscrolling(boolean autoscrolling) {
		this.autoscrolling = autoscrolling;
	}

	public synchronized void setFreeze(boolean freeze) {
		boolean oldFreeze = this.freeze;
		// Only changes of state act: calling true, true, false creates one buffer and starts one
		// drain thread.
		if (!oldFreeze && freeze) {
			this.buffer = new ConcurrentLinkedQueue<Pair<String, Color>>();
		} else if (oldFreeze && !freeze) {
			// On unfreeze, a separate thread drains this queue into the list in arrival order, then
			// drops the buffer unless a new freeze has made another one.
			final ConcurrentLinkedQueue<Pair<String, Color>> queued = buffer;
			Runnable r = new Runnable() {
				@Override
				public void run() {
					synchronized (EventListModel.this) {
						while (!queued.isEmpty()) {
							appendEventDirectly(queued.poll());
						}
						// A freeze that happened during the drain has installed a newer buffer,
						// which must be kept.
						if (buffer == queued) {
							buffer = null;
						}
					}
				}
			};
			Thread t = new Thread(r);
			t.start();
		}
		this.freeze = freeze;
	}

	public boolean isPrependTime() {
		return prependTime;
	}

	public void setPrependTime(boolean prependTime) {
		this.prependTime = prependTime;
	}

	public boolean isPrintToSyso() {
		return printToSyso;
	}

	public void setPrintToSyso(boolean printToSyso) {
		this.printToSyso = printToSyso;
	}

}
