/*
 * Any JSON object with string values deserializes straight into this map, keyed by its property
 * names.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import java.util.HashMap;

public class ApprovalGroupResponse extends HashMap<String, String> {
}
