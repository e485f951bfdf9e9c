/*
 * Five-column, read-only table model over an ExplorerFile array. Header labels are the objects
 * passed to the constructor, shown with toString. setData swaps the array and tells the table to
 * refetch every row.
 */
package valravan.hyperpool.stream.net.http.html;

import java.text.DateFormat;

import javax.swing.table.AbstractTableModel;

import valravan.hyperpool.stream.net.http.ExplorerFile;

public class IAnalyzerModel extends AbstractTableModel {
  private Object code;
  private Object file;
  private Object type;
  private Object length;
  private Object create;
  private ExplorerFile[] files;
  
  public IAnalyzerModel(Object code, Object file, Object type, Object length, Object create)
  {
    this.code = code;this.file = file;this.type = type;this.length = length;this.create = create;
  }
  
  public Class<?> getColumnClass(int columnIndex)
  {
    // Columns 0 and 3 report Integer and Long so the table renders and sorts them as numbers;
    // every other column is String.
    switch (columnIndex) {case 0: return Integer.class;case 3: return Long.class;}
    return String.class;
  }
  
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return false;
  }
  
  public void setData(ExplorerFile[] files)
  {
    this.files = files;
    fireTableDataChanged();
  }
  
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    switch (columnIndex) {
    case 0: 
      return files[rowIndex].code;
    case 1: 
      // The whole ExplorerFile is returned so IAnalyzerControl can read its url; the table shows
      // its toString.
      return files[rowIndex];
    case 2: 
      return files[rowIndex].type;
    case 3: 
      return files[rowIndex].length;
    case 4: 
      // A missing creation time yields an empty cell; otherwise it is formatted with the default
      // locale's date-time style.
      return files[rowIndex].create == null ? null : DateFormat.getDateTimeInstance().format(files[rowIndex].create);
    }
    return null;
  }
  
  public int getRowCount()
  {
    // Before the first setData the table has zero rows.
    return files == null ? 0 : files.length;
  }
  
  public int getColumnCount()
  {
    return 5;
  }
  
  public String getColumnName(int columnIndex)
  {
    switch (columnIndex) {
    case 0: 
      return code.toString();
    case 1: 
      return file.toString();
    case 2: 
      return type.toString();
    case 3: 
      return length.toString();
    case 4: 
      return create.toString();
    }
    return null;
  }
}
