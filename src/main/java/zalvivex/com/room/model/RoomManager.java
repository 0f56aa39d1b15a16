/*
 * Declares an empty class, with no fields, methods or state.
 */
package zalvivex.com.room.model;

public class RoomManager {
}
