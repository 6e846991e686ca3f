/*
 * Renders a table header cell as a text area, so a header value containing line breaks spans
 * several lines, styled like the table's own header.
 */
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class MultiLineHeaderRenderer extends JTextArea implements TableCellRenderer 
{
   public MultiLineHeaderRenderer() 
   {
      // Opaque so that the header background copied in below is actually painted.
      setOpaque( true );
   }

   public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) 
   {
      if ( table != null ) {
         JTableHeader header = table.getTableHeader();
         if (header != null) {
            setForeground( header.getForeground() );
            setBackground( header.getBackground() );
            setFont( header.getFont() );
         }
      }   
      // A null value shows as an empty header cell.
      setText((value == null) ? "" : value.toString() );
      setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
      return this;
   }
}
