/*
 * Fills a ProfileManager by running a script. The manager is bound as pm in a BSHInterpreter, and
 * the script is read through the Provider from the path under the profilesFile key.
 */
package net.obtaria.user.loader;

import java.util.ResourceBundle;

import net.obtaria.script.Interpreter;
import net.obtaria.script.ScriptUtils;
import net.obtaria.tools.resource.Provider;
import net.obtaria.user.ProfileManager;
import net.obtaria.user.SecurityManager;
import net.obtaria.user.UserUtils;

/**
 * Carga los perfiles desde files.
 *
 */
public class FileProfileLoader implements Loader{

  public void load(ResourceBundle bundle, Provider provider, Object object) throws Exception{
    ProfileManager pm=(ProfileManager)object;
    Interpreter interpreter=ScriptUtils.getInterpreter("net.obtaria.script.bsh.BSHInterpreter");
    interpreter.setVar("pm",pm);
    interpreter.execute(provider.getResourceAsStream(UserUtils.getValue(bundle,SecurityManager.BASE_NAME+".profilesFile")));
  }
}
