/*
 * Fills a UserManager by running a script. The manager is bound as um in a BSHInterpreter, and the
 * script is read through the Provider from the path under the usersFile key.
 */
package net.obtaria.user.loader;

import java.util.ResourceBundle;

import net.obtaria.script.Interpreter;
import net.obtaria.script.ScriptUtils;
import net.obtaria.tools.resource.Provider;
import net.obtaria.user.SecurityManager;
import net.obtaria.user.UserManager;
import net.obtaria.user.UserUtils;

/**
 * Carga los seteos de usuario desde files.
 *
 */
public class FileUserLoader implements Loader{

  public void load(ResourceBundle bundle, Provider provider, Object object) throws Exception{
    UserManager um=(UserManager)object;
    Interpreter interpreter=ScriptUtils.getInterpreter("net.obtaria.script.bsh.BSHInterpreter");
    interpreter.setVar("um",um);
    interpreter.execute(provider.getResourceAsStream(UserUtils.getValue(bundle,SecurityManager.BASE_NAME+".usersFile")));
  }
}
