/*
 * A table model that shows four of the parent priorities model's columns. View columns 0 to 3 map
 * to parent columns 0, 2, 4 and 6, and change events from the parent's column numbers are
 * translated back to view columns. Only view column 1 is editable, and every edit is stored in
 * parent column 2.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.stream.IInt;
import valravan.hyperpool.stream.IPrioritiesModel;

public class IContentPrioritiesModel extends IPrioritiesModel
{
    public IContentPrioritiesModel( Object lcolumn, Object hcolumn, Object lpattern, Object hpattern,
                             IInt[] matches, double lvalue )
    {
        super( lcolumn, null, hcolumn, null, lpattern, null, hpattern, matches, 0, lvalue );
    }
    @Override
    public void setValueAt( Object value, int row, int column )
        { super.setValueAt( value, row, 2 ); }
    @Override
    public Object getValueAt( int row, int column )
    {
        // The view column n reads parent column 2n for n from 0 to 3, so view column 2 reads
        // parent column 4. Any other column gives null.
        switch( column )
        {
        case 0:
            return super.getValueAt( row, 0 );
        case 1:
            return super.getValueAt( row, 2 );
        case 2:
            return super.getValueAt( row, 4 );
        case 3:
            return super.getValueAt( row, 6 );
        default:
            return null;
        }
    }
    @Override
    public int getColumnCount()
        { return 4; }
    @Override
    public String getColumnName( int column )
    {
        switch( column )
        {
        case 0:
            return super.getColumnName( 0 );
        case 1:
            return super.getColumnName( 2 );
        case 2:
            return super.getColumnName( 4 );
        case 3:
            return super.getColumnName( 6 );
        default:
            return null;
        }
    }
    @Override
    public void fireTableCellUpdated( int row, int column )
    {
        // The column is a parent index. Parent column 4 refreshes view column 2 and then falls
        // through to view column 3, and parent column 6 refreshes only view column 3. Other
        // columns, such as 0 or 2, fire nothing.
        switch( column )
        {
        case 4:
            super.fireTableCellUpdated( row, 2 );
            // falls through
        case 6:
            super.fireTableCellUpdated( row, 3 );
            break;
        default:
            return;
        }
    }
    @Override
    public Class<?> getColumnClass( int column )
    {
        // Only view column 2 keeps the parent's class for column 4, and every other column reports
        // String.
        switch( column )
        {
        case 2:
            return super.getColumnClass( 4 );
        default:
            return String.class;
        }
    }
    @Override
    public boolean isCellEditable( int row, int column )
        { return column == 1; }
}
