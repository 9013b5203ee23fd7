// Stand-in for AcpListener of the mylhyl Acp permission library under its short name b (not
// served by any registry here).
package com.mylhyl.acp;

public interface b extends AcpListener {
}
