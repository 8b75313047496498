package app.ui.table;

/**
 * Where an editor shows the description of the selected option.
 */
enum ViewMode {
  TABLE_ONLY, DESCRIPTION_TOP, DESCRIPTION_BOTTOM, DESCRIPTION_LEFT, DESCRIPTION_RIGHT
}
