/*
 * Builds a 54-slot keypad inventory, records the digits each player clicks in the static inPin
 * map, and checks them once four digits are entered. A player with no stored pin gets those four
 * digits saved as his new pin. A player with a pin is logged in on a match; on a mismatch the
 * keypad blinks, his try count rises and he is kicked at the configured limit. The try count
 * survives closing the keypad through the trys map.
 */
package fr.Elraria.AuthPin;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PinManager implements Listener {
	
	/**
	 * Slots are row * 9 + column in six rows of nine, so 12, 13 and 14 are columns 3 to 5 of row
	 * 1, and the next rows add 9.
	 */
	private static final short DIGIT_1 = 12;
	private static final short DIGIT_2 = 13;
	private static final short DIGIT_3 = 14;
	
	private static final short DIGIT_4 = 21;
	private static final short DIGIT_5 = 22;
	private static final short DIGIT_6 = 23;
	
	private static final short DIGIT_7 = 30;
	private static final short DIGIT_8 = 31;
	private static final short DIGIT_9 = 32;
	
	/**
	 * Column 7 (43 = 4 * 9 + 7) and column 1 (37 = 4 * 9 + 1), listed from row 4 up to row 1, so
	 * progress fills from the bottom; index i matches the i-th entered digit.
	 */
	private static final short[] PROGRESS_RIGHT_SLOTS = new short[] {43, 34, 25, 16};
	private static final short[] PROGRESS_LEFT_SLOTS = new short[] {37, 28, 19, 10};
	
	private static final Material BACKGROUND_ITEM = Material.MAGENTA_STAINED_GLASS_PANE;
	private static final Material PAD_ITEM = Material.RED_STAINED_GLASS_PANE;
	private static final Material PROGRESS_ITEM = BACKGROUND_ITEM;
	private static final Material ERROR_ITEM = PAD_ITEM;
	private static final Material CLICK_ITEM = Material.YELLOW_STAINED_GLASS_PANE;
	
	private static final Sound ERROR_SOUND = Sound.BLOCK_ANVIL_PLACE;
	private static final Sound SUCCES_SOUND = Sound.ENTITY_PLAYER_LEVELUP;
	private static final Sound CLICK_SOUND_ON = Sound.BLOCK_STONE_BUTTON_CLICK_ON;
	
	private static final String INV_NAME = ChatColor.GRAY + "Keypad";
	
	/**
	 * Both delays are in milliseconds and are passed to Thread.sleep.
	 */
	private static final int ERROR_BLINK_DELAY = 500;
	private static final int CLICK_ON_OFF_DELAY = 200;
	
	
	/**
	 * This hashmap that will list all the players that are in the pin interface
	 * like:
	 * <uuid-player, {{1,2,3,4}, 1 (number of time try)}>
	 */
	public static HashMap<String, Object[]> inPin = new HashMap<String, Object[]>();
	
	/**
	 * The number of wrong tries of the players whose pin interface was closed, kept until they join again:
	 * <uuid-player, number of wrong tries>
	 */
	public static HashMap<String, Integer> trys = new HashMap<String, Integer>();
	
	public static void openPin(Player p) {
		// Opening while already in the keypad does nothing, so entered digits and tries are not
		// reset.
		if(!inPin.containsKey(p.getUniqueId().toString())) {
			
			// Element 0 holds the entered digits and element 1 the wrong-try count, restored from
			// trys if the keypad was closed earlier.
			Object[] list = {new ArrayList<Short>(), trys.getOrDefault(p.getUniqueId().toString(), 0)};
			
			PinManager.inPin.put(p.getUniqueId().toString(), list);
			
			p.openInventory(getPinInventory());
		}
	}
	
	private static Inventory getPinInventory() {
		Inventory pinInv = Bukkit.createInventory(null,54, INV_NAME);
		
		for(int i = 0; i < pinInv.getSize(); i++) {
			// The eight progress slots stay empty, so filling them shows how many digits have been
			// entered.
			if(!(i == 10 || i == 19 || i == 28 || i == 37 || i == 16 || i == 25 || i == 34 || i == 43)) {
				pinInv.setItem(i, getUnamedStack(BACKGROUND_ITEM));
			}
		}
		
		/* digits stacks */
		
		pinInv.setItem(DIGIT_1, getPadStack((short)1, PAD_ITEM));
		pinInv.setItem(DIGIT_2, getPadStack((short)2, PAD_ITEM));
		pinInv.setItem(DIGIT_3, getPadStack((short)3, PAD_ITEM));
		
		pinInv.setItem(DIGIT_4, getPadStack((short)4, PAD_ITEM));
		pinInv.setItem(DIGIT_5, getPadStack((short)5, PAD_ITEM));
		pinInv.setItem(DIGIT_6, getPadStack((short)6, PAD_ITEM));
		
		pinInv.setItem(DIGIT_7, getPadStack((short)7, PAD_ITEM));
		pinInv.setItem(DIGIT_8, getPadStack((short)8, PAD_ITEM));
		pinInv.setItem(DIGIT_9, getPadStack((short)9, PAD_ITEM));
		
		return pinInv;
	}
	
	/**
	 * Return the keypad stack of a digit, with the digit as amount and name.
	 * @param index
	 * only integers from 1 to 9
	 */
	private static ItemStack getPadStack(short index, Material mat) {
		// The stack amount equals the digit, so key 5 shows a stack of five panes.
		ItemStack item = new ItemStack(mat, index);
		
		ItemMeta itemM = item.getItemMeta();
		
		itemM.setDisplayName(ChatColor.WHITE + "" + index);
		
		item.setItemMeta(itemM);
		
		return item;
	}
	
	private static ItemStack getUnamedStack(Material m) {
		ItemStack item = new ItemStack(m, 1);
		ItemMeta itemM = item.getItemMeta();
		itemM.setDisplayName(" ");
		item.setItemMeta(itemM);
		
		return item;
	}
	
	@EventHandler
	public void onInvClose(InventoryCloseEvent e) {
		// Keeps the wrong-try count after the keypad closes, so closing and reopening it does not
		// clear the tries.
		if(inPin.containsKey(e.getPlayer().getUniqueId().toString()))
			trys.put(e.getPlayer().getUniqueId().toString(), (int) inPin.remove(e.getPlayer().getUniqueId().toString())[1]);
	}
	
	/**
	 * Return the pin index that is displayed at this slot in the pin inventory.
	 * 
	 * @param slot
	 * returns -1 if there is no pin stack at this slot. else see the DIGIT_ slots
	 * of the pin inventory.
	 * 
	 * @return a number between -1 (including) and 10 (excluding)
	 */
	private static short slotToPin(int slot) {
		// For example, raw slot 22 (row 2, column 4) gives 5, and any background or progress slot
		// gives -1.
		switch(slot) {
		case DIGIT_1:
			return 1;
			
		case DIGIT_2:
			return 2;
			
		case DIGIT_3:
			return 3;
			
		case DIGIT_4:
			return 4;
			
		case DIGIT_5:
			return 5;
			
		case DIGIT_6:
			return 6;
			
		case DIGIT_7:
			return 7;
			
		case DIGIT_8:
			return 8;
			
		case DIGIT_9:
			return 9;
		}
		
		return -1;
	}
	
	@EventHandler
	public void onInvInterract(InventoryClickEvent e) {
		String uuid = e.getWhoClicked().getUniqueId().toString();
		if(inPin.containsKey(uuid)) {
			// Element 0 is null while a wrong pin is blinking, so clicks are ignored until the
			// keypad is rebuilt.
			if(inPin.get(uuid)[0] != null && slotToPin(e.getRawSlot()) >= 0) {
				
				@SuppressWarnings("unchecked")
				ArrayList<Short> his = ((ArrayList<Short>) inPin.get(uuid)[0]);
				his.add(slotToPin(e.getRawSlot()));
				
				inPin.replace(uuid, new Object[] {his, inPin.get(uuid)[1]});
				
				// Runs the click animation: the key turns yellow, and after CLICK_ON_OFF_DELAY it
				// turns red again, without holding up the click handler.
				new Thread() {
					@Override
					public void run() {
						Player p = (Player) e.getWhoClicked();
						
						// the sound and the keypad are changed on the main thread
						Bukkit.getScheduler().runTask(AuthPin.instance, () -> {
							p.playSound(p.getLocation(), CLICK_SOUND_ON, AuthPin.SOUND_VOLUME, 0);
							
							e.getInventory().setItem(e.getRawSlot(), getPadStack(slotToPin(e.getRawSlot()), CLICK_ITEM));
						});
						
						try {
							Thread.sleep(CLICK_ON_OFF_DELAY);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						
						Bukkit.getScheduler().runTask(AuthPin.instance, () -> e.getInventory().setItem(e.getRawSlot(), getPadStack(slotToPin(e.getRawSlot()), PAD_ITEM)));
					}
				}.start();
				
				// After two digits, slots 37, 43, 28 and 34 are filled; at most four indices are
				// used, because the fourth digit triggers the check.
				for(int i = 0; i < his.size(); i++) {
					e.getClickedInventory().setItem(PROGRESS_LEFT_SLOTS[i], getUnamedStack(PROGRESS_ITEM));
					e.getClickedInventory().setItem(PROGRESS_RIGHT_SLOTS[i], getUnamedStack(PROGRESS_ITEM));
				}
				
				if(his.size() >= 4) {
					checkPin(uuid);
				}
				
			}
			// Every click in the keypad is cancelled, digit or not, so no pane can be taken out.
			e.setCancelled(true);
		}
	}
	
	private static String shortArrayToString(ArrayList<Short> l) {
		
		// Each digit is one character, so [1, 2, 3, 4] becomes "1234".
		StringBuilder sb = new StringBuilder(4);
		
		for(Short s : l) {
			sb.append(s);
		}
		
		return sb.toString();
	}
	
	@SuppressWarnings("unchecked")
	private void checkPin(String uuid) {
		
		// The digit string is hashed with SHA-512, its hex text is hashed again, and the final hex
		// text is compared with the stored value.
		String hashedPassword = Hashing.sha512().hashString(Hashing.sha512().hashString(shortArrayToString((ArrayList<Short>)PinManager.inPin.get(uuid)[0]), StandardCharsets.UTF_8).toString(), StandardCharsets.UTF_8).toString();
		
		// With no stored pin, the four entered digits become the new pin.
		if(hasAccount(uuid)) {
			//if the pin is wrong
			if(!AuthPin.instance.pluginData.pins.get(uuid).equals(hashedPassword)) {
				
				// the try counts now, even if he closes the keypad or leaves during the blink
				int tries = (int) PinManager.inPin.get(uuid)[1] + 1;
				
				// The null digit list marks the blink, during which the click handler ignores
				// input.
				PinManager.inPin.replace(uuid, new Object[] {null, tries});
				
				// The open view is painted in place, so the same window is restored after the
				// blink.
				InventoryView inv = Bukkit.getPlayer(UUID.fromString(uuid)).getOpenInventory();
				
				for(int i = 0; i < 54; i++) {
					inv.setItem(i, getUnamedStack(ERROR_ITEM));
				}
				Bukkit.getPlayer(UUID.fromString(uuid)).playSound(Bukkit.getPlayer(UUID.fromString(uuid)).getLocation(), ERROR_SOUND, AuthPin.SOUND_VOLUME, 0);
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(ERROR_BLINK_DELAY);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						// After ERROR_BLINK_DELAY the keypad is restored on the main thread with
						// an empty digit list. With pin.trys set to 3, the third wrong pin kicks
						// the player.
						Bukkit.getScheduler().runTaskAsynchronously(AuthPin.instance, () -> Bukkit.getScheduler().runTask(AuthPin.instance, () -> {
							
							Inventory pinInv = getPinInventory();
							
							for(int i = 0; i < 54; i++) {
								inv.setItem(i, pinInv.getItem(i));
							}
							
							PinManager.inPin.replace(uuid, new Object[] {new ArrayList<Short>(), tries} );
							
							if(tries >= AuthPin.instance.getConfig().getInt("pin.trys") && Bukkit.getPlayer(UUID.fromString(uuid)) != null) {
								Bukkit.getPlayer(UUID.fromString(uuid)).kickPlayer(AuthPin.instance.getConfig().getString("messages.kick_too_many_trys"));
								PinManager.inPin.remove(uuid);
							}
								
						}));
					}
					
				}.start();
				
				
			} else {
				
				// He is marked as logged before the inventory is closed, so the close handlers see
				// him as logged and do not reopen the keypad.
				AuthPin.instance.pluginData.loggedPlayers.add(uuid);
				
				Bukkit.getPlayer(UUID.fromString(uuid)).playSound(Bukkit.getPlayer(UUID.fromString(uuid)).getLocation(), SUCCES_SOUND, AuthPin.SOUND_VOLUME, 0);
				
				Bukkit.getPlayer(UUID.fromString(uuid)).closeInventory();
				
				PinManager.inPin.remove(uuid);
				
			}
		} else {
			//make an account for the player
			AuthPin.instance.pluginData.pins.put(uuid, hashedPassword);
			
			AuthPin.instance.pluginData.loggedPlayers.add(uuid);
			
			Bukkit.getPlayer(UUID.fromString(uuid)).playSound(Bukkit.getPlayer(UUID.fromString(uuid)).getLocation(), SUCCES_SOUND, AuthPin.SOUND_VOLUME, 0);
				
			Bukkit.getPlayer(UUID.fromString(uuid)).closeInventory();
			
			PinManager.inPin.remove(uuid);
			
		}
		
	}
	
	/**
	 * Reset the pin of the player and log him out.
	 * 
	 * @param uuid
	 * The uuid of the player.
	 * 
	 * @return true if the player had a pin, false otherwise.
	 */
	public static boolean resetPin(String uuid) {
		// With no stored pin, nothing changes and false is returned; otherwise the pin is removed
		// and the player is also logged out.
		if(AuthPin.instance.pluginData.pins.containsKey(uuid)) {
			AuthPin.instance.pluginData.pins.remove(uuid);
			
			if(AuthPin.instance.pluginData.loggedPlayers.contains(uuid)) {
				AuthPin.instance.pluginData.loggedPlayers.remove(uuid);
			}
			
			return true;
			
		} else
			return false;
	}
	
	public static boolean hasAccount(String uuid) {
		return AuthPin.instance.pluginData.pins.containsKey(uuid);
	}
}
