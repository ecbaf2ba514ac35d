/*
 * Receives agree or disagree; type names which dialog answered, or is null.
 */
package com.quanolin.masterkegel.widget.dialog;

public interface AgreementListener {

    void onAgree(String type);

    void onDisagree(String type);
}
