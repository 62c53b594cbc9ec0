package app.ecu.listeners;

/**
 * Commands of the ECU overview screen; each takes no arguments and returns nothing, so any state
 * stays with the implementer.
 */
public abstract interface EcuOverviewActions
{
  public abstract void showGuide();
  
  public abstract void disconnect();
  
  public abstract void startReadAll();
  
  public abstract void readParameters();
  
  public abstract void clearDtcs();
  
  public abstract void stopAll();
  
  public abstract void refresh();
  
  public abstract void resetConnection();
  
  public abstract void showTrace();
  
  public abstract void openSettings();
}
