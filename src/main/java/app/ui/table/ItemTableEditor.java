/*
 * Builds a Swing panel that shows an OptionSet's options as rows of a three-column JTable,
 * optionally beside a read-only HTML description pane. The constructor first turns the set's rows
 * into item references, then builds the table, renderers, editor and split layout, and finally
 * applies colors. View mode, the show-hidden flag and colors are looked up first in the caller's
 * map, then in the option set's properties, then in built-in defaults. updateModel unregisters the
 * current items and rebuilds them for another option set, moving this editor's registration from
 * the old set to the new one.
 */
package app.ui.table;

import app.table.KeyTableFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * An editor for the options of an OptionSet, shown as a JTable with an optional
 * description pane.
 */
class ItemTableEditor extends TypeHolder {
  /**
   * Field initializers run before the constructor body, so these look-and-feel colors exist when
   * createTable reads gridColor. They are the fallback for every color a supplied scheme leaves
   * null.
   */
  private final ColorScheme defaultColors = createColorScheme();

  private JTable table;
  private JEditorPane descriptionPane;

  private JComponent panel;
  private OptionSet group;
  private ToggleCellRenderer toggleRenderer;
  private ValueCellRenderer valueRenderer;
  private ValueCellEditor valueEditor;
  private ItemTableModel tableModel;

  private static final String groupKey = DoubleOption.GROUP_KEY;
  private static final String titleKey = EditorConstants.TITLE_KEY;
  private static final String descriptionKey = EditorConstants.DESCRIPTION_KEY;

  private static final Icon expandIcon = UiResources.getExpandIcon();
  private static final Icon collapseIcon = UiResources.getCollapseIcon();

  /**
   * Placeholder of non-breaking spaces and two line breaks, shown whenever there is no description
   * text.
   */
  private static final String emptyHtml =
      "<html>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<br><br></html>";

  private static final long keySeed =
      KeyTableFactory.create(-5946601744681022658L, 8498685344754763119L, null).deriveKey(89330935680538L);

  ItemTableEditor(OptionSet optionset, EditorConstants resources) {
    this(optionset, resources, null);
  }

  /**
   * buildRows runs before createComponent, so the items exist before the table model is created
   * over this editor. The map may be null, and then every setting comes from the option set's
   * properties or the defaults.
   */
  ItemTableEditor(OptionSet optionset, EditorConstants resources, Map map) {
    buildRows(optionset);
    createComponent(optionset, resources, map);
    this.group = optionset;
  }

  public Dimension getPanelPreferredSize() {
    return panel.getPreferredSize();
  }

  public void setPanelPreferredSize(Dimension size) {
    panel.setPreferredSize(size);
  }

  public JComponent getPanel() {
    return panel;
  }

  OptionSet getGroup() {
    return group;
  }

  Map getEditorValues() {
    return valueEditor.getValues();
  }

  /**
   * Replaces the rows, registrations and colors for another option set. The old set is still held
   * in group until the last line, which removeEditor relies on.
   */
  void updateModel(OptionSet newGroup, Map map, EditorConstants editConsts) {
    // unregister all existing values.
    ArrayList stack = new ArrayList();
    // Depth-first walk with an explicit stack, starting at this editor: every ValueNode found is
    // removed from its owner, and every nested composite is pushed so its children are visited
    // too.
    stack.add(this);
    while (!stack.isEmpty()) {
      ItemComposite composite = (ItemComposite) stack.remove(stack.size() - 1);
      if (composite.getChildCount() > 0) {
        for (Iterator iter = composite.children(); iter.hasNext();) {
          Object obj = iter.next();
          if (obj instanceof ValueNode) {
            ValueNode value = (ValueNode) obj;

            value.getOwner().remove(value);
          }

          if (obj instanceof ItemComposite) {
            stack.add(obj);
          }
        }
      }
    }

    // Items are cleared only after the walk, because the walk reads them through children().
    clearItems();

    group.removeEditor(this);
    // rebuild the rows using the new model.
    buildRows(newGroup);

    // The toggle renderer's context and the editor's values come from the new constants and map,
    // not from those given at construction.
    toggleRenderer.setContext(editConsts.getContext());
    valueEditor.setValues(map);

    // Resets the renderer and editor before applyValues registers renderers and editors for the
    // new set's options.
    refreshRenderers();
    applyValues(newGroup, editConsts);
    applyColors(newGroup, map);
    // Fired once, after all rebuilding, so the table re-reads every row from the model.
    tableModel.fireTableDataChanged();

    newGroup.addEditor(this);
    group = newGroup;
  }

  void stopEditing() {
    // JTable.getCellEditor is null when no cell is being edited, so the editing check must come
    // first.
    if (table.isEditing())
      table.getCellEditor().stopCellEditing();
  }

  void setCellsEnabled(boolean enabled) {
    applyEnabled(enabled, this);
  }

  void setExpanded(boolean expanded) {
    applyExpanded(expanded, this);
  }

  /**
   * Each color comes from a TableEditor-specific key, then from the general Table or Panel key,
   * then from a fixed color. For example, with neither TableEditor.table.gridColor nor
   * Panel.background set, the grid is gray.
   */
  private ColorScheme createColorScheme() {
    Color panelBg = UiResources.getColor("Panel.background", Color.gray);
    Color tableBg = UiResources.getColor("Table.background", Color.white);
    Color tableFg = UiResources.getColor("Table.foreground", Color.black);
    Color selBg = UiResources.getColor("Table.selectionBackground", new Color(204, 204, 255));
    Color selFg = UiResources.getColor("Table.selectionForeground", Color.black);

    ColorScheme data = EditorConstants.newColorScheme();

    data.infoBackground = UiResources.getColor("TableEditor.info.background", tableBg);
    data.infoForeground = UiResources.getColor("TableEditor.info.foreground", tableFg);
    data.infoSelectionBackground = UiResources.getColor("TableEditor.info.selectionBackground", selBg);
    data.infoSelectionForeground = UiResources.getColor("TableEditor.info.selectionForeground", selFg);

    data.tableBackground = UiResources.getColor("TableEditor.table.background", tableBg);
    data.tableForeground = UiResources.getColor("TableEditor.table.foreground", tableFg);
    data.tableSelectionBackground = UiResources.getColor("TableEditor.table.selectionBackground", selBg);
    data.tableSelectionForeground = UiResources.getColor("TableEditor.table.selectionForeground", selFg);

    data.gridColor = UiResources.getColor("TableEditor.table.gridColor", panelBg);
    data.viewportBackground = UiResources.getColor("TableEditor.table.viewportBackground", panelBg);

    return data;
  }

  /**
   * A set with a single row whose name is empty is shown flat: with 3 options it yields 3
   * top-level items and no section. Otherwise every row becomes a section holding its options, so
   * 2 rows give 2 sections. Each option is linked back to its handler through setItemRef.
   */
  private void buildRows(final OptionSet group) {
    final int usedRows = group.getRowCount();

    if (usedRows == 1 && group.getRow(0).getName().length() == 0) {
      final ItemRow only = group.getRow(0);
      final int ucols = only.getOptionCount();

      for (int c = 0; c < ucols; c++) {
        final DoubleOption opt = only.getOption(c);
        final ItemRef handler = ItemRef.forOption(opt);

        addItem(handler);
        opt.setItemRef(handler);
      }
    } else {
      for (int rr = 0; rr < usedRows; rr++) {
        final ItemRow row = group.getRow(rr);
        final RowSection toc = new RowSection(row);

        addSection(toc);

        for (int c = 0, ucols = row.getOptionCount(); c < ucols; ++c) {
          final DoubleOption opt = row.getOption(c);
          final ItemRef handler = ItemRef.forOption(opt);

          toc.add(handler);
          opt.setItemRef(handler);
        }
      }
    }
  }

  private JComponent createComponent(final OptionSet group, final EditorConstants resources,
                                     Map map) {
    table = createTable(group, resources, map);

    final JScrollPane spane = new JScrollPane(table);
    Object viewMode = null;

    // Precedence: a ViewMode in the map wins, then one in the option set's properties. Anything
    // else, including null, gives DESCRIPTION_BOTTOM.
    if (map != null)
      viewMode = map.get(EditorConstants.VIEW_MODE_KEY);
    if (!(viewMode instanceof ViewMode))
      viewMode = group.getProperty(EditorConstants.VIEW_MODE_KEY);
    if (!(viewMode instanceof ViewMode))
      viewMode = ViewMode.DESCRIPTION_BOTTOM;

    // Left and right place the panes side by side; every other mode stacks them. TABLE_ONLY
    // ignores the orientation.
    final int orientation = (ViewMode.DESCRIPTION_LEFT == viewMode || ViewMode.DESCRIPTION_RIGHT == viewMode)
                         ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT;

    panel = new LayoutPanel(new BorderLayout());

    // In TABLE_ONLY mode no description pane is created, so descriptionPane stays null and
    // description and info-color updates are skipped.
    if (ViewMode.TABLE_ONLY == viewMode) {
      panel.add(spane, BorderLayout.CENTER);
    } else {
      descriptionPane = new JEditorPane("text/html", emptyHtml);
      descriptionPane.setEditable(false);

      // The description comes first for left and top, with resize weight 0.0 so extra space goes
      // to the table. In the else branch the table comes first with weight 1.0, so the table again
      // receives the extra space.
      if (ViewMode.DESCRIPTION_LEFT == viewMode || ViewMode.DESCRIPTION_TOP == viewMode) {
        JScrollPane dpane = new JScrollPane(descriptionPane);
        JSplitPane  splitPane = new JSplitPane(orientation, dpane, spane);

        splitPane.setResizeWeight(0.0);
        splitPane.setOneTouchExpandable(true);
        panel.add(splitPane, BorderLayout.CENTER);
      } else {
        JScrollPane dpane = new JScrollPane(descriptionPane);
        JSplitPane  splitPane = new JSplitPane(orientation, spane, dpane);

        splitPane.setResizeWeight(1.0);
        splitPane.setOneTouchExpandable(true);
        panel.add(splitPane, BorderLayout.CENTER);
      }
    }

    // Runs after the table is inside its scroll pane and the description pane exists, so the
    // viewport and info colors can be applied.
    applyColors(group, map);
    return panel;
  }

  private JTable createTable(final OptionSet group, final EditorConstants resources, Map map) {
    Object showHidden = null;

    if (map != null)
      showHidden = map.get(EditorConstants.SHOW_HIDDEN_KEY);
    // Only Boolean.TRUE turns on hidden items. Null or any non-Boolean value from both sources
    // leaves them off.
    if (!(showHidden instanceof Boolean))
      showHidden = group.getProperty(EditorConstants.SHOW_HIDDEN_KEY);

    tableModel = new ItemTableModel(this);
    valueRenderer = new ValueCellRenderer(defaultColors.gridColor);
    valueEditor = new ValueCellEditor(map);
    toggleRenderer = new ToggleCellRenderer(resources.getContext(), Boolean.TRUE.equals(showHidden));

    final JTable table = new ItemTable(tableModel);
    final ListSelectionModel rowModel = table.getSelectionModel();

    rowModel.addListSelectionListener(new SelectionListener(this));
    bindProperty("ItemEditor.fontName", new FontNameSetter(table));

    // Needs valueRenderer and valueEditor to exist, which is why it follows their creation.
    applyValues(group, resources);

    // The first column is fixed at the larger of icon width + 2 and row height. For example, a
    // 16-pixel icon with 16-pixel rows gives 18.
    final int rowSize = Math.max(expandIcon.getIconWidth() + 2, table.getRowHeight());
    final TableColumnModel cols = table.getColumnModel();
    final TableColumn first = cols.getColumn(0);

    first.setMinWidth(rowSize);
    first.setPreferredWidth(rowSize);
    first.setMaxWidth(rowSize);
    first.setResizable(false);
    first.setCellRenderer(new LabelModelHandler(defaultColors.gridColor));
    // Column 1 uses the toggle renderer, and column 2 uses the value renderer and editor. This
    // relies on the model having at least three columns.
    cols.getColumn(1).setCellRenderer(toggleRenderer);

    final TableColumn last = cols.getColumn(2);

    last.setCellRenderer(valueRenderer);
    last.setCellEditor(valueEditor);
    return table;
  }

  private void refreshRenderers() {
    valueRenderer.reset();
    valueEditor.reset();
  }

  /**
   * Visits every option in every row and registers the renderer and editor that resources gives
   * for that option.
   */
  private void applyValues(final OptionSet optionset, final EditorConstants resources) {
    final int usedRows = optionset.getRowCount();

    for (int r = 0; r < usedRows; ++r) {
      final ItemRow row = optionset.getRow(r);

      for (int c = 0, ucols = row.getOptionCount(); c < ucols; ++c) {
        final DoubleOption opt = row.getOption(c);

        valueRenderer.register(opt, resources.getRendererFor(opt));
        valueEditor.register(opt, resources.getEditorFor(opt));
      }
    }
  }

  /**
   * Update the description pane with the text, which can be an HTML string or plain text. Plain text will be rendered
   * with an HTML wrapper.
   */
  private void setDescription(String text) {
    // The pane is null in TABLE_ONLY mode, and then the call does nothing.
    if (null != descriptionPane) {
      // Null or empty text shows the placeholder instead.
      if ((null != text) && (text.length() > 0)) {
        // if the text is not HTML, wrap it in HTML tags.
        if (!BasicHTML.isHTMLString(text))
          text = "<html>" + text + "</html>";

        // set the text in the description pane.
        descriptionPane.setText(text);
      } else {
        // set an empty HTML string into the pane.
        descriptionPane.setText(emptyHtml);
      }

      // reset the caret position.
      descriptionPane.setCaretPosition(0);
    }
  }

  /**
   * An option with group "net" and name "port" gives "net.port". A null or empty group gives just
   * "port".
   */
  private static String formatName(final DoubleOption opt) {
    final String group = (String) opt.getProperty(groupKey);

    return ((null != group) && (group.length() > 0)) ? (group + '.' + opt.getName()) : opt.getName();
  }

  /**
   * The scheme comes from the map, then the option set's properties, then the defaults. Each
   * individual color left null falls back to the default scheme's color.
   */
  private void applyColors(final OptionSet group, final Map map) {
    final String key = EditorConstants.COLORS_KEY;
    Object data = null;

    if (map != null)
      data = map.get(key);
    if (!(data instanceof ColorScheme))
      data = group.getProperty(key);

    final ColorScheme colors = (data instanceof ColorScheme) ? ((ColorScheme) data)
                                                             : defaultColors;
    final Color tableBg = (colors.tableBackground != null) ? colors.tableBackground : defaultColors.tableBackground;

    this.table.setBackground(tableBg);

    final Color tableFg = (colors.tableForeground != null) ? colors.tableForeground : defaultColors.tableForeground;

    this.table.setForeground(tableFg);

    final Color tableSelBg = (colors.tableSelectionBackground != null) ? colors.tableSelectionBackground
                                                                       : defaultColors.tableSelectionBackground;

    this.table.setSelectionBackground(tableSelBg);

    final Color tableSelFg = (colors.tableSelectionForeground != null) ? colors.tableSelectionForeground
                                                                       : defaultColors.tableSelectionForeground;

    this.table.setSelectionForeground(tableSelFg);

    final Color tableGrid = (colors.gridColor != null) ? colors.gridColor : defaultColors.gridColor;

    this.table.setGridColor(tableGrid);

    final Color viewportBg = (colors.viewportBackground != null) ? colors.viewportBackground
                                                                 : defaultColors.viewportBackground;

    Container viewport;

    // A JScrollPane sets itself as its table's parent's owner, so the table's parent is normally
    // the scroll pane's JViewport, and its background is what shows below the last row.
    while ((viewport = this.table.getParent()) != null) {
      if (viewport instanceof JViewport) {
        viewport.setBackground(viewportBg);

        break;
      } else if (viewport instanceof JScrollPane) {
        ((JScrollPane) viewport).getViewport().setBackground(viewportBg);

        break;
      }
    }

    if (descriptionPane != null) {
      final Color infoBg = (colors.infoBackground != null) ? colors.infoBackground : defaultColors.infoBackground;

      descriptionPane.setBackground(infoBg);

      final Color infoFg = (colors.infoForeground != null) ? colors.infoForeground : defaultColors.infoForeground;

      descriptionPane.setForeground(infoFg);

      // The cast holds because the pane was created with "text/html". HTML text takes its color
      // from the body style, which setForeground alone does not change.
      final StyleSheet styles =
          ((HTMLEditorKit) descriptionPane.getEditorKit()).getStyleSheet();

      StyleConstants.setForeground(styles.getStyle("body"), infoFg);

      final Color infoSelBg = (colors.infoSelectionBackground != null) ? colors.infoSelectionBackground
                                                                       : defaultColors.infoSelectionBackground;

      descriptionPane.setSelectionColor(infoSelBg);

      final Color infoSelFg = (colors.infoSelectionForeground != null) ? colors.infoSelectionForeground
                                                                       : defaultColors.infoSelectionForeground;

      descriptionPane.setSelectedTextColor(infoSelFg);
    }
  }

  /**
   * Static accessors give other classes in this package access to this editor's private state and
   * constants.
   */
  static JTable getTable(ItemTableEditor te) {
    return te.table;
  }

  static void updateDescription(ItemTableEditor te, String description) {
    te.setDescription(description);
  }

  static ItemTableModel getTableModel(ItemTableEditor te) {
    return te.tableModel;
  }

  static String describeItem(DoubleOption info) {
    return formatName(info);
  }

  static String getDescriptionKey() {
    return descriptionKey;
  }

  static String getTitleKey() {
    return titleKey;
  }

  static Icon getCollapseIcon() {
    return collapseIcon;
  }

  static Icon getExpandIcon() {
    return expandIcon;
  }
}
