import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

class MonitorTableViewClosure3 extends MouseAdapter {

	private final JTable table;
	
	private final MonitorTableView view;

	MonitorTableViewClosure3(MonitorTableView view, JTable table) {
		this.view = view;
		this.table = table;
	}

	@Override
	public void mouseClicked(MouseEvent pEvent) {
		int count = pEvent.getClickCount();
		if (pEvent.isPopupTrigger() || pEvent.getButton() == MouseEvent.BUTTON3 || pEvent.getButton() == MouseEvent.BUTTON1 && count == 2) {
			// This is where we show the popup menu
			view.showPopupList(pEvent, table, count);
		}
	}

	@Override
	public void mousePressed(MouseEvent pEvent) {
		JTable table1 = (JTable) pEvent.getSource();
		Point p = pEvent.getPoint();
		int row = table1.rowAtPoint(p);
		int column = table1.columnAtPoint(p);

		if (column != -1 && row != -1) {
			if (pEvent.isControlDown()) {
				view.selcolumns += column + ",";
			} else {
				view.selcolumns = "," + column + ",";
			}

			if (SwingUtilities.isRightMouseButton(pEvent)) {
				table1.setRowSelectionInterval(row, row);
			}
		}
	}
}
