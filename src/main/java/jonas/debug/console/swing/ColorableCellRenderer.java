package jonas.debug.console.swing;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Draws each row of the list in the color its EventListModel holds for that row.
 */
public class ColorableCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = -2785208338398498744L;

	private EventListModel events;

	public ColorableCellRenderer(EventListModel events) {
		this.events = events;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		c.setForeground(events.getColorAt(index));
		return c;
	}
}
