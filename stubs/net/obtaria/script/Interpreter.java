// Stub: sustituto de la libreria externa net.obtaria.script; solo lo que esta libreria usa.
package net.obtaria.script;

import java.io.InputStream;

public interface Interpreter{
  void setVar(String name, Object value) throws Exception;
  void execute(InputStream in) throws Exception;
}
