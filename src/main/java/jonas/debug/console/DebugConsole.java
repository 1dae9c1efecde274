/*
 * Keeps a map from caller-chosen keys to colors and sends colored text lines to an EventListModel,
 * whose JList is built when the console is created. printMessage turns a key into its bound color,
 * or black when the key is unbound, and appends the text with a trailing space. The readString
 * variants print a prompt, take the input through the tab, then echo the answer in the same color.
 * setTab has to be called before any readString, because reading goes only through the tab.
 */
package jonas.debug.console;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JList;

import jonas.debug.console.swing.ColorableCellRenderer;
import jonas.debug.console.swing.DebugConsoleTab;
import jonas.debug.console.swing.EventListModel;

public class DebugConsole<C> {

	private static final Color DEFAULT_COLOR = Color.BLACK;

	private Map<C, Color> colors = new HashMap<C, Color>();

	/**
	 * Built during field initialization, so each console owns its own model and list from the
	 * start.
	 */
	private EventListModel events = createEventList();

	private DebugConsoleTab<C> tab;

	public DebugConsole() {
	}

	/**
	 * Entries are copied into this console's own map, so later changes to defaultColors do not
	 * reach it.
	 */
	public DebugConsole(Map<C, Color> defaultColors) {
		this();
		for (Map.Entry<C, Color> e : defaultColors.entrySet()) {
			this.colors.put(e.getKey(), e.getValue());
		}
	}

	public void setTab(DebugConsoleTab<C> tab) {
		this.tab = tab;
	}

	public JList getList() {
		return events.getRelatedList();
	}

	public void setAutoscrolling(boolean autoscrolling) {
		this.events.setAutoscrolling(autoscrolling);
	}

	public void setFreeze(boolean freeze) {
		this.events.setFreeze(freeze);
	}

	public void setPrependTime(boolean time) {
		this.events.setPrependTime(time);
	}

	public void bindColor(C colorKey, Color color) {
		this.colors.put(colorKey, color);
	}

	public Color getColor(C colorKey) {
		// Uses containsKey instead of a null check, so a key bound to null returns null rather
		// than black.
		if (this.colors.containsKey(colorKey))
			return this.colors.get(colorKey);
		else
			return DEFAULT_COLOR;
	}

	public void printMessage(C colorKey, String msg) {
		this.events.appendEvent(msg + " ", getColor(colorKey));
	}

	public void printMessage(Color color, String msg) {
		this.events.appendEvent(msg + " ", color);
	}

	/**
	 * Liest eine Eingabe ueber den {@link DebugConsoleTab}
	 */
	public String readString() {
		return this.tab.readString();
	}

	public String readString(C colorKey, String msg) {
		printMessage(colorKey, msg);
		String s = readString();
		printMessage(colorKey, s);
		return s;
	}

	public String readString(Color color, String msg) {
		printMessage(color, msg);
		String s = readString();
		printMessage(color, s);
		return s;
	}

	/**
	 * The model and the list are linked both ways: the model gets its list so it can scroll it,
	 * and the renderer is handed the model.
	 */
	protected static EventListModel createEventList() {
		EventListModel events = new EventListModel();
		JList eventList = new JList(events);
		events.setRelatedList(eventList);
		ColorableCellRenderer ccr = new ColorableCellRenderer(events);
		eventList.setCellRenderer(ccr);

		return events;
	}

	public void setPrintToSyso(boolean print) {
		this.events.setPrintToSyso(print);
	}

	public Map<C, Color> getColors() {
		return colors;
	}

	/**
	 * Replaces the map by reference, so later bindColor calls write into the caller's map.
	 */
	public void setColors(Map<C, Color> colors) {
		this.colors = colors;
	}

	public JComponent getTab() {
		return this.tab;
	}

}
