package app.ecu.listeners;

/**
 * Commands of the ECU overview screen; each takes no arguments and returns nothing, so any state
 * stays with the implementer. The method names are the implementer's (EcuFragment); what each one
 * opens is noted beside it, and each overview button's listener calls the one for its job.
 */
public abstract interface EcuOverviewActions
{
  /** Disconnect button and Back: closes the connection. */
  public abstract void showGuide();
  
  /** Adaptations button: the list of adaptations. */
  public abstract void disconnect();
  
  /** Inspections button: the list of inspections. */
  public abstract void startReadAll();
  
  /** Lambdas button: the lambda test selection. */
  public abstract void openSettings2();
  
  /** Cockpit button: the cockpit list. */
  public abstract void clearDtcs();
  
  /** Tests button: the list of tests. */
  public abstract void stopAll();
  
  /** ECU info button: reads the ECU identification. */
  public abstract void refresh();
  
  /** Live parameters button: the live parameter selection. */
  public abstract void resetConnection();
  
  /** Configurations button: reads the ECU configuration. */
  public abstract void showTrace();
  
  /** Fault codes button: the DTC list. */
  public abstract void openSettingsFragment();
}
