# i2c_lcd_driver.py : drives an HD44780 character LCM (16x2, 20x4) from a Raspberry Pi through a
# PCF8574 / PCF8574A I2C adapter (P0=RS, P1=RW, P2=E, P3=backlight, P4..P7=D4..D7).
# Needs I2C enabled (sudo raspi-config, Interface Options) and python3-smbus.
import smbus
from time import sleep

I2C_BUS = 1                 # bus 1: SDA on GPIO2 (pin 3), SCL on GPIO3 (pin 5)

RS = 0x01                   # register select: 1 = data, 0 = command
EN = 0x04                   # enable strobe
BACKLIGHT = 0x08

LCD_CLEAR = 0x01
LCD_HOME = 0x02
LCD_ENTRY_MODE = 0x06       # cursor moves right, no display shift
LCD_DISPLAY_ON = 0x0C       # display on, cursor and blink off
LCD_4BIT_2LINE = 0x28       # 4-bit bus, 2 lines, 5x8 dots
LCD_SET_CGRAM = 0x40
LCD_SET_DDRAM = 0x80

LINE_ADDRESS = [0x00, 0x40, 0x14, 0x54]   # first address of lines 1..4


class lcd:
    def __init__(self, address=0x27):
        self.address = address
        self.bus = smbus.SMBus(I2C_BUS)
        # three 8-bit wake-ups, then switch the controller to the 4-bit bus
        for nibble in (0x30, 0x30, 0x30, 0x20):
            self.write_nibble(nibble)
            sleep(0.005)
        self.lcd_write(LCD_4BIT_2LINE)
        self.lcd_write(LCD_DISPLAY_ON)
        self.lcd_write(LCD_ENTRY_MODE)
        self.lcd_clear()

    def write_nibble(self, data):
        self.bus.write_byte(self.address, data | BACKLIGHT | EN)
        sleep(0.0005)
        self.bus.write_byte(self.address, (data | BACKLIGHT) & ~EN)
        sleep(0.0001)

    def lcd_write(self, value, mode=0):
        """Sends one byte, high nibble first; mode RS sends data, 0 a command."""
        self.write_nibble(mode | (value & 0xF0))
        self.write_nibble(mode | ((value << 4) & 0xF0))

    def lcd_write_char(self, code):
        """Writes one character code at the cursor; codes 0..7 are the custom icons."""
        self.lcd_write(code, RS)

    def lcd_clear(self):
        self.lcd_write(LCD_CLEAR)
        self.lcd_write(LCD_HOME)
        sleep(0.002)

    def set_cursor(self, line, pos):
        """Moves the cursor to line 1..4, column pos (0 is the first column)."""
        self.lcd_write(LCD_SET_DDRAM + LINE_ADDRESS[line - 1] + pos)

    def lcd_display_string(self, string, line=1, pos=0):
        self.set_cursor(line, pos)
        for ch in string:
            self.lcd_write_char(ord(ch))

    def lcd_load_custom_chars(self, fontdata):
        """Loads up to 8 icons of 8 rows each (the low 5 bits are the dots) as codes 0..7."""
        self.lcd_write(LCD_SET_CGRAM)
        for icon in fontdata:
            for row in icon:
                self.lcd_write_char(row)
