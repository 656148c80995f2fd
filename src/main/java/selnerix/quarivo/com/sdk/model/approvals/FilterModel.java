/*
 * Contract that supplies an id and a display name; extending Serializable lets implementers such
 * as Employee go through Java serialization.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import java.io.Serializable;

public interface FilterModel extends Serializable {

	String getId();
	String getName();
}
