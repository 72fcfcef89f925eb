package au.com.garvovex.android.gridview;

/**
 * Enum for possible transitions os Column selection across the row on Row Transition
 */
public enum  RowTransition {

    /**
     * Keep the current column of each row unchanged.
     */
    RETAIN_POSITION,

    /**
     * Start from first column of the next row by default.
     */
    START_FROM_ZERO,

    /**
     * Transition from current column to next row.
     * If the current Column does not exists on the next row, last available column is used.
     */
    SAME_COLUMN,
}
