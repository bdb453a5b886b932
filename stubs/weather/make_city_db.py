#!/usr/bin/env python3
"""Writes src/main/assets/city_code.db (the tables CityDatabase reads) from cities.tsv, the same
data the weather stub serves: province and town ids count in file order, a county's id is its
weather city code.  Run from the project root: python3 stubs/weather/make_city_db.py"""
import os, sqlite3

rows = [l.rstrip('\n').split('\t') for l in open('stubs/weather/cities.tsv', encoding='utf-8')
        if l.strip() and not l.startswith('#')]
out = 'src/main/assets/city_code.db'
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.executescript('''
CREATE TABLE android_metadata (locale TEXT);
CREATE TABLE province (province_id INTEGER PRIMARY KEY, province_name TEXT);
CREATE TABLE town (town_id INTEGER PRIMARY KEY, town_name TEXT, province_id INTEGER);
CREATE TABLE country (country_id INTEGER PRIMARY KEY, country_name TEXT, town_id INTEGER);
''')
db.execute('INSERT INTO android_metadata VALUES (?)', ('en_US',))
provinces, towns = [], []
for code, province, town, county in (r[:4] for r in rows):
    if province not in provinces:
        provinces.append(province)
        db.execute('INSERT INTO province VALUES (?, ?)', (len(provinces), province))
    if town not in towns:
        towns.append(town)
        db.execute('INSERT INTO town VALUES (?, ?, ?)', (len(towns), town, provinces.index(province) + 1))
    db.execute('INSERT INTO country VALUES (?, ?, ?)', (int(code), county, towns.index(town) + 1))
db.commit()
db.execute('VACUUM')
db.close()
